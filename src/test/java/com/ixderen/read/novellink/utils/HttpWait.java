package com.ixderen.read.novellink.utils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixderen.read.novellink.http.ReaderParams;

/** Test aid: sends one request through HttpUtils and runs the main looper until its listener is called. */
public class HttpWait {

    /** {response, null} on success, {null, error} otherwise. */
    public static String[] post(String url, ReaderParams params) throws InterruptedException {
        final String[] out = new String[2];
        final boolean[] done = new boolean[1];
        HttpUtils.getInstance().sendRequestRequestParams3(url, params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                out[0] = response;
                done[0] = true;
            }

            @Override
            public void onErrorResponse(String error) {
                out[1] = error;
                done[0] = true;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return out;
    }
}
