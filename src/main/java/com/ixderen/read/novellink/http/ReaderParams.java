package com.ixderen.read.novellink.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The body of every request: the common fields (the stored token, the device and the app) plus the
 * extras of the call, all as top-level strings of one JSON object. An extra of the same name
 * replaces a common field; a null extra is left out.
 */
public class ReaderParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * A null context falls back to the activity in front, if any.
     */
    public ReaderParams(Context context) {
        if (context == null) {
            context = AppManager.getAppManager().currentActivity();
        }
        params.put("token", context == null ? "" : Utils.getToken(context));
        params.put("os", "android");
        params.put("lang", Locale.getDefault().getLanguage());
        if (context != null) {
            params.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            try {
                params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void putExtraParams(String key, String value) {
        params.put(key, value);
    }

    public String generateParamsJson() {
        return HttpUtils.getGson().toJson(params);
    }
}
