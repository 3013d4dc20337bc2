package com.ixderen.read.novellink.utils;

import android.content.Context;

import com.ixderen.read.novellink.http.ReaderParams;

/**
 * Reports analytics events to the server's event log: the event name, its kind ("local" for the
 * attribution and payment steps, "yy" for the funnel events, "deeplink" for clicks) and its value
 * as text ("" when there is none). The answer is not used. A null context is allowed.
 */
public class LocalDataUploadUtils {
    private static final String EVENT_URL = "https://api.reader.example/log/event";

    public static void uploadLocalEventToServer(Context context, String event, String json) {
        upload(context, "local", event, json);
    }

    public static void uploadLocalYYEventToServer(Context context, String event, String value) {
        upload(context, "yy", event, value);
    }

    public static void uploadDeeplink(Context context, String event, String value) {
        upload(context, "deeplink", event, value);
    }

    private static void upload(Context context, String kind, String event, String value) {
        ReaderParams params = new ReaderParams(context);
        params.putExtraParams("kind", kind);
        params.putExtraParams("event", event);
        params.putExtraParams("value", value == null ? "" : value);
        HttpUtils.getInstance().sendRequestRequestParams3(EVENT_URL, params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }
}
