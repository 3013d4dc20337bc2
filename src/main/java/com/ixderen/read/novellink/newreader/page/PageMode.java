package com.ixderen.read.novellink.newreader.page;

/**
 * Page-turn styles that setPageMode maps onto a page animation.
 */
public enum PageMode {
    SIMULATION,//仿真
    COVER,//覆盖
    SLIDE,//替换
    NONE,//无
    SCROLL//滑动
}
