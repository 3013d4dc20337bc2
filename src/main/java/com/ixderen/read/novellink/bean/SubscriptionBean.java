/*
 * Holds the subscription offers for a pay screen. The offers come in three lists, once_day,
 * once_goods and auto_renew_goods, plus pay-level title, id and recommend fields. getAllGoods
 * merges the three lists into one ordering. getGoogleIds collects store ids from two of the lists.
 * getMineItem picks one offer and stamps it with its renewal kind and pay_id. The object can
 * travel through Java serialization, which keeps every field, or through Parcel, which carries
 * only once_goods, auto_renew_goods, pay_title and pay_id.
 */
package com.ixderen.read.novellink.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixderen.read.novellink.pay.PaymentUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubscriptionBean implements Serializable , Parcelable {
    /**
     * Read only by getAllGoods and its accessors. getGoogleIds, getMineItem and the Parcel pair
     * leave it out.
     */
    private      List<SubscriptionItem> once_day;
    private      List<SubscriptionItem> once_goods;
    private      List<SubscriptionItem> auto_renew_goods;
    private      String pay_title;
    private      String recommend_txt;
    /**
     * getMineItem copies this value into the chosen item's pay_prient_id.
     */
    private      int pay_id;
    private      int recommend;
    /**
     * Reads must follow the exact order and types of writeToParcel. once_day, recommend_txt and
     * recommend are never read here, so a rebuilt bean has null, null and 0 for them.
     */
    protected SubscriptionBean(Parcel in) {
        once_goods=in.createTypedArrayList(SubscriptionItem.CREATOR);
        auto_renew_goods=in.createTypedArrayList(SubscriptionItem.CREATOR);
        pay_title=in.readString();
        pay_id=in.readInt();
    }

    /**
     * Returns a new list, so adding to or removing from it leaves the three source lists alone,
     * though the items are the same objects. Null or empty sources are skipped, and an empty
     * result is returned if all three are missing.
     */
    public List<SubscriptionItem> getAllGoods() {
        List<SubscriptionItem> subscriptionList = new ArrayList<>();
        if (auto_renew_goods != null && auto_renew_goods.size()>0)
        subscriptionList.addAll(auto_renew_goods);
        if (once_day != null && once_day.size()>0) {
            subscriptionList.addAll(once_day);
        }
        if (once_goods != null && once_goods.size()>0) {
            subscriptionList.addAll(once_goods);
        }
        // Sorts by sort, highest first. Collections.sort is stable, so equal sort values keep the
        // append order (auto_renew, once_day, once_goods). For example, sorts 3, 7, 5 come out as
        // 7, 5, 3. Items rebuilt from a Parcel all have sort 0 and keep append order.
        Collections.sort(subscriptionList, new Comparator<SubscriptionItem>() {
            @Override
            public int compare(SubscriptionItem o1, SubscriptionItem o2) {
                //按照排序降序
                return o2.sort - o1.sort;
            }
        });
        return subscriptionList;
    }

    /**
     * Lists once_goods ids first, then auto_renew_goods ids, and never includes once_day.
     * Duplicate ids stay duplicated.
     */
    public List<String> getGoogleIds(){
        List<String> strings=new ArrayList<>();
        if (once_goods!=null&&once_goods.size()>0){
            for (SubscriptionItem once_item : once_goods) {
                // Only null items are skipped. An item whose google_id is null still adds a null
                // string.
                if (once_item!=null){
                    strings.add(once_item.getGoogle_id());
                }
            }
        }
        if (auto_renew_goods!=null&&auto_renew_goods.size()>0){
            for (SubscriptionItem auto_item : auto_renew_goods) {
                if (auto_item!=null){
                    strings.add(auto_item.getGoogle_id());
                }
            }
        }

        return strings;
    }

    /**
     * Returns null when both lists are null or empty. Otherwise it returns the first element
     * itself, not a copy, after setting its isAuto and pay_prient_id.
     */
    public SubscriptionItem getMineItem(){
        SubscriptionItem subscriptionItem=null;
        if(auto_renew_goods!=null&&auto_renew_goods.size()>0){
            subscriptionItem=auto_renew_goods.get(0);
            subscriptionItem.setIsAuto(PaymentUtils.SubscribeWay.AUTORENEW);
            subscriptionItem.setPay_prient_id(pay_id);
        }
        // Runs after the auto-renew branch and overwrites its choice. With auto_renew_goods [A]
        // and once_goods [B], the result is B marked NONAUTORENEW. A still keeps the AUTORENEW
        // mark and pay_id set on it by the first branch.
        if(once_goods!=null&&once_goods.size()>0){
            subscriptionItem=once_goods.get(0);
            subscriptionItem.setIsAuto(PaymentUtils.SubscribeWay.NONAUTORENEW);
            subscriptionItem.setPay_prient_id(pay_id);
        }
        return subscriptionItem;
    }

    /**
     * Parcelable factory. createFromParcel relies on the protected Parcel constructor's read
     * order.
     */
    public static final Creator<SubscriptionBean> CREATOR = new Creator<SubscriptionBean>() {
        @Override
        public SubscriptionBean createFromParcel(Parcel in) {
            return new SubscriptionBean(in);
        }

        @Override
        public SubscriptionBean[] newArray(int size) {
            return new SubscriptionBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // same order as the Parcel constructor reads
        parcel.writeTypedList(once_goods);
        parcel.writeTypedList(auto_renew_goods);
        parcel.writeString(pay_title);
        parcel.writeInt(pay_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One purchasable offer. Its Parcel form carries 14 values: 12 strings plus free_trial and
     * if_buy. sort, the two template strings, pay_prient_id, isReplaceStr and isAuto do not
     * survive a Parcel round trip and come back as 0, null or false.
     */
    public static class SubscriptionItem implements Serializable,Parcelable {
        /**
         * Key that getAllGoods orders by, descending.
         */
        private int sort;
        private String sub_title_tpl;
        private String goods_id;
        private String sub_title;
        private String first_price;
        private String footer_label;
        private String apple_id;
        private String google_id;
        private String goods_name;
        private String goods_price;
        private String giving;
        private int free_trial;
        private String free_label;
        private String btn_label;
        private String content_label;
        private String content_label_tpl;
        private int if_buy;
        /**
         * Holds the parent bean's pay_id, set only through setPay_prient_id, for example by
         * getMineItem.
         */
        private int pay_prient_id;
        private boolean isReplaceStr;
        private PaymentUtils.SubscribeWay isAuto;//该订阅方式的类型

        /**
         * Position-based decode: each read must match the type and order of the corresponding
         * write in writeToParcel. Inserting or reordering a field on only one side shifts every
         * later value.
         */
        protected SubscriptionItem(Parcel in) {
            goods_id=in.readString();
            sub_title=in.readString();
            first_price=in.readString();
            content_label=in.readString();
            footer_label=in.readString();
            apple_id=in.readString();
            google_id=in.readString();
            goods_name=in.readString();
            goods_price=in.readString();
            giving=in.readString();
            free_trial=in.readInt();
            free_label=in.readString();
            btn_label=in.readString();
            if_buy=in.readInt();
        }



        /**
         * Write order here defines the wire layout decoded by the Parcel constructor. free_trial
         * and if_buy are the only ints, at positions 11 and 14.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(goods_id);
            parcel.writeString(sub_title);
            parcel.writeString(first_price);
            parcel.writeString(content_label);
            parcel.writeString(footer_label);
            parcel.writeString(apple_id);
            parcel.writeString(google_id);
            parcel.writeString(goods_name);
            parcel.writeString(goods_price);
            parcel.writeString(giving);
            parcel.writeInt(free_trial);
            parcel.writeString(free_label);
            parcel.writeString(btn_label);
            parcel.writeInt(if_buy);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SubscriptionItem> CREATOR = new Creator<SubscriptionItem>() {
            @Override
            public SubscriptionItem createFromParcel(Parcel in) {
                return new SubscriptionItem(in);
            }

            @Override
            public SubscriptionItem[] newArray(int size) {
                return new SubscriptionItem[size];
            }
        };

        public String getApple_id() {
            return apple_id;
        }

        public String getBtn_label() {
            return btn_label;
        }

        public String getContent_label() {
            return content_label;
        }

        public String getContent_label_tpl() {
            return content_label_tpl;
        }

        public String getFirst_price() {
            return first_price;
        }

        public String getFooter_label() {
            return footer_label;
        }

        public String getFree_label() {
            return free_label;
        }

        public int getFree_trial() {
            return free_trial;
        }

        public String getGiving() {
            return giving;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoogle_id() {
            return google_id;
        }

        public int getIf_buy() {
            return if_buy;
        }

        public int getPay_prient_id() {
            return pay_prient_id;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getSub_title_tpl() {
            return sub_title_tpl;
        }

        public void setApple_id(String apple_id) {
            this.apple_id = apple_id;
        }

        public void setBtn_label(String btn_label) {
            this.btn_label = btn_label;
        }

        public void setContent_label(String content_label) {
            this.content_label = content_label;
        }

        public void setContent_label_tpl(String content_label_tpl) {
            this.content_label_tpl = content_label_tpl;
        }

        public void setFirst_price(String first_price) {
            this.first_price = first_price;
        }

        public void setFooter_label(String footer_label) {
            this.footer_label = footer_label;
        }

        public void setFree_label(String free_label) {
            this.free_label = free_label;
        }

        public void setFree_trial(int free_trial) {
            this.free_trial = free_trial;
        }

        public void setGiving(String giving) {
            this.giving = giving;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public void setGoogle_id(String google_id) {
            this.google_id = google_id;
        }

        public void setIf_buy(int if_buy) {
            this.if_buy = if_buy;
        }

        /**
         * Set by getMineItem to AUTORENEW or NONAUTORENEW, depending on which list the item came
         * from.
         */
        public void setIsAuto(PaymentUtils.SubscribeWay isAuto) {
            this.isAuto = isAuto;
        }

        public void setPay_prient_id(int pay_prient_id) {
            this.pay_prient_id = pay_prient_id;
        }

        public void setReplaceStr(boolean replaceStr) {
            isReplaceStr = replaceStr;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setSub_title_tpl(String sub_title_tpl) {
            this.sub_title_tpl = sub_title_tpl;
        }
        public int getSort() {
            return sort;
        }

        public boolean isReplaceStr() {
            return isReplaceStr;
        }


        public PaymentUtils.SubscribeWay getIsAuto() {
            return isAuto;
        }


    }

    /**
     * Returns the stored list itself, so changes made through it show up in getAllGoods,
     * getGoogleIds and getMineItem.
     */
    public List<SubscriptionItem> getAuto_renew_goods() {
        return auto_renew_goods;
    }

    public List<SubscriptionItem> getOnce_day() {
        return once_day;
    }

    public List<SubscriptionItem> getOnce_goods() {
        return once_goods;
    }

    public int getPay_id() {
        return pay_id;
    }

    public String getPay_title() {
        return pay_title;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getRecommend_txt() {
        return recommend_txt;
    }

    public void setAuto_renew_goods(List<SubscriptionItem> auto_renew_goods) {
        this.auto_renew_goods = auto_renew_goods;
    }

    public void setOnce_day(List<SubscriptionItem> once_day) {
        this.once_day = once_day;
    }

    public void setOnce_goods(List<SubscriptionItem> once_goods) {
        this.once_goods = once_goods;
    }

    public void setPay_id(int pay_id) {
        this.pay_id = pay_id;
    }

    public void setPay_title(String pay_title) {
        this.pay_title = pay_title;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setRecommend_txt(String recommend_txt) {
        this.recommend_txt = recommend_txt;
    }
}
