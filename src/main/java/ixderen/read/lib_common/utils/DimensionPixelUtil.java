package ixderen.read.lib_common.utils;

import android.content.Context;

/**
 * dp to pixel conversion and the screen width.
 */
public class DimensionPixelUtil {

    public static float dip2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
