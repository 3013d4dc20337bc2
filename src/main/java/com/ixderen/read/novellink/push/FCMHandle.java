/*
 * Handles an app launch from a push notification. It reads the extras on the first activity's
 * intent and reports the open to the server when a push_id is present. After a delay, it posts a
 * ToActivity event with the link and push_id on EventBus for a subscriber to route. Callers share
 * one lazily created instance through getInstance.
 */
package com.ixderen.read.novellink.push;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.eventbus.ToActivity;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class FCMHandle {

    private static FCMHandle manager;

    public static FCMHandle getInstance() {
        if (manager == null) {
            synchronized (FCMHandle.class) {
                if (manager == null) {
                    manager = new FCMHandle();
                }
            }
        }
        return manager;
    }


    /**
     * Sends the report and ignores the result in both response callbacks.
     */
    private void uploadPushData(Context context,String push_id) {
        String url = "https://api.bookapp.example/message/push-open";
        ReaderParams readerParams = new ReaderParams(context);
        readerParams.putExtraParams("push_id", push_id);

        String json = readerParams.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3(url, json, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onErrorResponse(String error) {

            }

        });
    }

    public void handleFCMMsg() {

        Activity context = AppManager.getAppManager().firstActivity();
        // Expects firstActivity to be non-null; the extras come from the intent that launched that
        // activity.
        Bundle bundle = context.getIntent().getExtras();
        if (bundle == null) return;
        String url = bundle.getString("url");
        String push_id = bundle.getString("push_id");
        if (StringUtil.isNotEmpty(push_id)) {
            uploadPushData(context,push_id);
        }

        // The open is reported even when there is no url to follow.
        if (url == null) return;

        // A Handler built without a looper binds to the calling thread's looper, so this must run
        // on a thread that has one, such as the main thread. The event is posted 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ToActivity(Uri.parse(url), push_id));
            }
        }, 2000);

    }
}
