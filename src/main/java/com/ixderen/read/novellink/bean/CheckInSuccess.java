/*
 * Serializable result holding a single coupons value as a string.
 */
package com.ixderen.read.novellink.bean;

import java.io.Serializable;

public class CheckInSuccess implements Serializable {
    public String coupons;
}
