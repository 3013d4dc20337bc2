/*
 * Setup hooks for a reading screen; BaseReadActivity calls initContentView, initView and initData
 * in that order.
 */
package com.ixderen.read.novellink.newreader;

public interface BaseInterface {
    int initContentView();
    void initInfo(String dataInfo);
    void initView();
    void initData();
    void errorInfo(String msg);
}
