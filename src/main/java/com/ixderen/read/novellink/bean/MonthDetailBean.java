/*
 * Holds the monthly subscription plans, each an Items object read through getters only; nothing in
 * these classes sets the fields, so they hold whatever the parsed response put in them.
 */
package com.ixderen.read.novellink.bean;

/**
 * The monthly plans.
 */
public class MonthDetailBean {

    /**
     * A plan: its labels, price, the Google and server goods ids, and its free trial days
     * (free_trial, 0 for none).
     */
    public static class Items {
        private String btn_label;
        private String goods_price;
        /**
         * google_id and goods_id both name the same plan, one for the store purchase and one for
         * the server's records, so code matching a purchase must use the right one.
         */
        private String google_id;
        private String goods_id;
        private String sub_title;
        private String footer_label;
        private String free_label;
        private String content_label;
        /**
         * An int, so a value missing from the response stays 0, the same as no trial.
         */
        private int free_trial;

        public String getBtn_label() {
            return btn_label;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoogle_id() {
            return google_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getFooter_label() {
            return footer_label;
        }

        public String getFree_label() {
            return free_label;
        }

        public String getContent_label() {
            return content_label;
        }

        public int getFree_trial() {
            return free_trial;
        }
    }
}
