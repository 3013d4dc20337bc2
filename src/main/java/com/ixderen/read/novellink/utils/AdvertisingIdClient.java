package com.ixderen.read.novellink.utils;

import android.content.Context;

/**
 * The Google advertising id, asked of Play services' advertising-id service. It blocks, so it must
 * run off the UI thread; it throws when Play services are missing or do not answer.
 */
public class AdvertisingIdClient {

    public static String getGoogleAdId(Context context) throws Exception {
        return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
