package com.ixderen.read.novellink.config;

import android.content.Context;
import android.os.Build;

import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.HttpUtils;

import java.util.Locale;

public class ReaderConfig {
    /**
     * Preference key of the main tab last shown: 1 shelf, 2 store, 3 mine.
     */
    public static String intoActivity = "intoActivity";

    /**
     * Set when a book is opened from the shelf; nothing reads it.
     */
    public static boolean IS_DEBUG = false;

    /**
     * Tells the server which device the stored account now uses (run at start and after each
     * login). The answer is not needed, so both callbacks are empty.
     */
    public static void syncDevice(Context context) {
        ReaderParams params = new ReaderParams(context);
        params.putExtraParams("model", Build.MODEL);
        params.putExtraParams("os_version", Build.VERSION.RELEASE);
        params.putExtraParams("lang", Locale.getDefault().getLanguage());
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/sync-device", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }
}
