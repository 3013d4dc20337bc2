package com.ixderen.read.novellink.bean;

/**
 * The red dots of the mine tab (message/user-red-point): feedback_status 0 means an unread reply.
 */
public class ReadPointBean {
    private int feedback_status;
    private int task_status;

    public int getFeedback_status() {
        return feedback_status;
    }

    public int getTask_status() {
        return task_status;
    }

    /**
     * The system setting the app loads after login: the page of "like our page", whether the
     * subscribe screen is used (subscribe_check) and whether purchases are logged to Facebook
     * (fb_buy_event_show 1).
     */
    public static class SystemSetting {
        private String like_our_page;
        private boolean subscribe_check;
        private int fb_buy_event_show;

        public String getLike_our_page() {
            return like_our_page;
        }

        public boolean isSubscribeCheck() {
            return subscribe_check;
        }

        public int getFb_buy_event_show() {
            return fb_buy_event_show;
        }
    }
}
