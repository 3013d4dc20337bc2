package com.ixderen.read.novellink.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * dp, sp and pixel conversions and the real display size.
 */
public class DimensionPixelUtil {

    public static float dip2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * The whole display, system bars included: [0] pixel_ratio (density), [1] height, [2] width in
     * pixels.
     */
    public static String[] getRealDensity(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getRealMetrics(dm);
        return new String[]{String.valueOf(dm.density), String.valueOf(dm.heightPixels), String.valueOf(dm.widthPixels)};
    }
}
