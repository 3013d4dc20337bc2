package com.ixderen.read.novellink.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import ixderen.read.lib_common.view.LoaddingDialog;

public class Utils {
    /**
     * The loading dialog showing now, if any; hideLoadingDialog closes it.
     */
    public static Dialog mDialog;

    public static String getToken(Context context) {
        return AppPrefs.getSharedString(context, "token");
    }

    public static String getUID(Context context) {
        return AppPrefs.getSharedString(context, "uid");
    }

    /**
     * The product number the share links carry.
     */
    public static String getProduct() {
        return "6";
    }

    /**
     * Shows the spinning loading dialog over the activity, in place of one already showing.
     */
    public static void showLoadingDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hideLoadingDialog();
        LoaddingDialog dialog = new LoaddingDialog(activity);
        mDialog = dialog;
        dialog.showDialog();
    }

    /**
     * The same loading dialog, shown while a payment is being prepared.
     */
    public static void showRechargeDialog(Activity activity) {
        showLoadingDialog(activity);
    }

    /**
     * Safe from any thread: Dialog.dismiss posts itself to the dialog's own thread. A dialog whose
     * activity has been destroyed has already lost its window, and dismissing it then throws.
     */
    public static void hideLoadingDialog() {
        Dialog dialog = mDialog;
        mDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public static void printLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printLogByE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The height of the display cutout at the top of the activity's window, 0 without one.
     */
    public static int GETNotchHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    return cutout.getSafeInsetTop();
                }
            }
        }
        return 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
