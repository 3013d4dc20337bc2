/*
 * Static reads and writes on the app-wide default preferences file. Each call looks the file up
 * from the given context, and every write is committed with apply, which updates memory at once
 * and disk in the background.
 */
package com.ixderen.read.novellink.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences (token, uid, last tab, login prompt flags).
 */
public class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putSharedString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * "" when nothing is stored.
     */
    public static String getSharedString(Context context, String key) {
        // A missing key and a stored empty string both read as "".
        return prefs(context).getString(key, "");
    }

    public static void putSharedInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * defValue comes back only when nothing is stored under the key.
     */
    public static int getSharedInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putSharedBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
