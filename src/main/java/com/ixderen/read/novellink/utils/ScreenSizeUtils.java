/*
 * Holds the default display's size in final fields of one instance, so a later rotation or a
 * different context changes nothing it returns.
 */
package com.ixderen.read.novellink.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size in pixels, measured once from the first context that asks.
 */
public class ScreenSizeUtils {

    private static ScreenSizeUtils instance;
    private final int screenWidth, screenHeight;

    public static ScreenSizeUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenSizeUtils.class) {
                if (instance == null) {
                    instance = new ScreenSizeUtils(context);
                }
            }
        }
        return instance;
    }

    private ScreenSizeUtils(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the area available to the app, which can leave out system decorations
        // such as the navigation bar. It may therefore be smaller than the real size that
        // DimensionPixelUtil.getRealDensity reports.
        manager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
