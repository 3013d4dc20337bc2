/*
 * Asks ConnectivityManager whether the active network is connected.
 */
package com.ixderen.read.novellink.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class InternetUtils {

    /**
     * True when a network is connected.
     */
    public static boolean internet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and reads as offline; a network that is still connecting
        // also reads as offline.
        return info != null && info.isConnected();
    }
}
