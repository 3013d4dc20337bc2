package com.ixderen.read.novellink.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's tab pager: tabs change through the radio buttons, not by swiping (see
 * MyViewPager.setScanScroll).
 */
public class CustomScrollViewPager extends MyViewPager {

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
