package com.ixderen.read.novellink.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Status bar switches for a window.
 */
public class StatusBarUtil {

    /**
     * type 1 hides the status bar (full screen); any other value shows it again.
     */
    public static void setFullScreen(Activity activity, int type) {
        if (type == 1) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
