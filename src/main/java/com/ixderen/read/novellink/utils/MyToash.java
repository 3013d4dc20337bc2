/*
 * Writes messages to Logcat at debug level under the caller's tag.
 */
package com.ixderen.read.novellink.utils;

import android.util.Log;

public class MyToash {

    public static void Log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
