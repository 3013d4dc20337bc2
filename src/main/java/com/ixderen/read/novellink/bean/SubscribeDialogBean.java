package com.ixderen.read.novellink.bean;

import java.util.ArrayList;

/**
 * The subscription offers (pay/subscribe-center, pay/subscribe-pop-center): one SubscriptionBean
 * per pay method; can_read 1 when the asked chapter may already be read.
 */
public class SubscribeDialogBean {
    private int can_read;
    /** An ArrayList, since it goes into a Bundle as a Parcelable list. */
    private ArrayList<SubscriptionBean> list;

    public int getCan_read() {
        return can_read;
    }

    public ArrayList<SubscriptionBean> getList() {
        return list;
    }
}
