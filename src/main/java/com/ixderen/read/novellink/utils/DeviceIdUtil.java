package com.ixderen.read.novellink.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id as the analytics events report it.
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
