package com.ixderen.read.novellink.bean;

/**
 * The search page's data.
 */
public class SerachItem {

    /** A hot search word; hotsign 1 marks it as hot. */
    public static class HotWord {
        private String keyword;
        private int hotsign;

        public String getKeyword() {
            return keyword;
        }

        public int getHotsign() {
            return hotsign;
        }
    }
}
