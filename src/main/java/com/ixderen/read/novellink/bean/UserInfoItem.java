package com.ixderen.read.novellink.bean;

import java.util.List;

/**
 * The user's profile (user/center, user/info): name, avatar, id, token, the linked accounts and
 * the subscription state.
 */
public class UserInfoItem {
    private String uid;
    private String user_token;
    private String nickname;
    /** The name of the account that is already bound elsewhere (login switch, codes 331/332). */
    private String old_nickname;
    private String avatar;
    /** 1 when a Facebook or Google account is linked. */
    private int is_bind_third;
    private List<BindListBean> bind_list;
    private SubscribeBean subscribe;

    public String getUid() {
        return uid;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOld_nickname() {
        return old_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIs_bind_third() {
        return is_bind_third;
    }

    public List<BindListBean> getBind_list() {
        return bind_list;
    }

    public SubscribeBean getSubscribe() {
        return subscribe;
    }

    /**
     * A linkable account: its label ("Facebook" or "Google"), status 1 when linked, and the
     * bind action.
     */
    public static class BindListBean {
        private String label;
        private int status;
        private String action;

        public String getLabel() {
            return label;
        }

        public int getStatus() {
            return status;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * The subscription: user_vip 1 for a subscriber, end_time its end, content the label shown,
     * is_show 1 to show the subscribe entry instead of the expiry date.
     */
    public static class SubscribeBean {
        private int user_vip;
        private String end_time;
        private int is_show;
        private String content;

        public int getUser_vip() {
            return user_vip;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getIs_show() {
            return is_show;
        }

        public String getContent() {
            return content;
        }
    }
}
