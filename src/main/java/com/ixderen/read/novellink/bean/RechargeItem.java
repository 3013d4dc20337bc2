package com.ixderen.read.novellink.bean;

/**
 * The recharge page's goods.
 */
public class RechargeItem {

    /**
     * A coin pack: its name, price and bonus (giving, "0" for none); is_hot "1" shows the badge.
     */
    public static class Items {
        private String is_hot;
        private String goods_name;
        private String goods_price;
        private String giving;

        public String getIs_hot() {
            return is_hot;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGiving() {
            return giving;
        }
    }

    /** The goods of one pay method. */
    public static class PayInfo {

        public static class Items extends RechargeItem.Items {
        }
    }
}
