/*
 * Converts dp to whole pixels for the page view's sizes.
 */
package com.ixderen.read.novellink.newreader.utils;

import android.content.Context;

/**
 * Sizes for the page view.
 */
public class ImageUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
