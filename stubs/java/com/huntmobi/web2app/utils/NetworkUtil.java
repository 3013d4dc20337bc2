// A stand-in for the web2app ad-attribution SDK (com.huntmobi.web2app), written for this project:
// it covers only the members the app calls.
// The device's screen density and time zone, as they are.
package com.huntmobi.web2app.utils;

import android.content.res.Resources;

import java.util.TimeZone;

public class NetworkUtil {

    public static float getScreendenstiy() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }
}
