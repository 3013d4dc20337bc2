/*
 * Holds the task-center payload: task menus, each holding a list of tasks, the user's summary,
 * sign-in progress with one entry per day, and an exchange list. Every nested type implements
 * Serializable, so the whole object graph can be written with Java serialization, as long as each
 * List field holds a serializable list. There is no logic beyond storing and returning values.
 */
package com.ixderen.read.novellink.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Mixes public fields (task_menu, user_info, sign_info) with a private field behind accessors
 * (exchange_list). Callers reach the first three directly.
 */
public class TaskCenterBean implements Serializable {
    public List<TaskMenuBean> task_menu;
    public UserInfoBean user_info;
    public SignInfoBean sign_info;


    /**
     * Plain holder of public fields. silver_remain is a String, while mission_num, finish_num and
     * is_vip are ints.
     */
    public static class UserInfoBean implements Serializable {


        public String avatar;
        public String nickname;
        public String silver_remain;
        public int mission_num;
        public int finish_num;
        public int is_vip;
        public String unit;

    }

    public static class TaskMenuBean implements Serializable {
        public String task_title;

        public List<TaskListBean> task_list;

        /**
         * One task entry. to_times and fi_times are Strings, not ints, so any numeric comparison
         * has to parse them first.
         */
        public static class TaskListBean implements Serializable {
            public int task_id;
            public int user_taskid;
            public String task_desc;
            public String task_label;
            public String task_award;
            public String task_action;
            public String to_times;
            public String fi_times;
            public int task_state;
        }
    }

    /**
     * Sign-in state. sign_day holds one SignDay per listed day, while sign_days and sign_status
     * are separate scalar values.
     */
    public static class SignInfoBean implements Serializable {
        private List<SignDay> sign_day;
        private int sign_days;
        private int sign_status;
        private String unit;

        public List<SignDay> getSign_day() {
            return sign_day;
        }

        public int getSign_days() {
            return sign_days;
        }

        public int getSign_status() {
            return sign_status;
        }

        public String getUnit() {
            return unit;
        }

        public void setSign_day(List<SignDay> sign_day) {
            this.sign_day = sign_day;
        }

        public void setSign_days(int sign_days) {
            this.sign_days = sign_days;
        }

        public void setSign_status(int sign_status) {
            this.sign_status = sign_status;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * Per-day entry. coupons is a String and is_sign is an int.
         */
        public static class SignDay implements Serializable {
            private String coupons;
            private int day;
            private int is_sign;

            public String getCoupons() {
                return coupons;
            }

            public int getDay() {
                return day;
            }

            public int getIs_sign() {
                return is_sign;
            }

            public void setCoupons(String coupons) {
                this.coupons = coupons;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public void setIs_sign(int is_sign) {
                this.is_sign = is_sign;
            }
        }
    }

    /**
     * An instance field of TaskCenterBean itself, declared below the nested classes, and
     * serialized along with the other fields.
     */
    private List<ExchangeList> exchange_list;

    public List<ExchangeList> getExchange_list() {
        return exchange_list;
    }

    public void setExchange_list(List<ExchangeList> exchange_list) {
        this.exchange_list = exchange_list;
    }

    /**
     * One exchange entry. is_once is a String, while is_receive is an int.
     */
    public static class ExchangeList implements Serializable {
        private String coupon;
        private String flag_txt;
        private String id;
        private String is_once;
        private int is_receive;
        private String minute;
        private String name;

        public String getCoupon() {
            return coupon;
        }

        public String getFlag_txt() {
            return flag_txt;
        }

        public String getId() {
            return id;
        }

        public String getIs_once() {
            return is_once;
        }

        public int getIs_receive() {
            return is_receive;
        }

        public String getMinute() {
            return minute;
        }

        public String getName() {
            return name;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public void setFlag_txt(String flag_txt) {
            this.flag_txt = flag_txt;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_once(String is_once) {
            this.is_once = is_once;
        }

        public void setIs_receive(int is_receive) {
            this.is_receive = is_receive;
        }

        public void setMinute(String minute) {
            this.minute = minute;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
