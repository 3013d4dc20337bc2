package com.ixderen.read.novellink.eventbus;

/**
 * Asks the main screen to show the store tab; PRODUCT tells which entry asked for it.
 */
public class ToStore {
    public int PRODUCT;
}
