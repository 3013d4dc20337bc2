/*
 * Receives broadcasts from notifications built by FCMService. On a click it turns the message's
 * url into a Uri and posts it, with the push_id, as a ToActivity event on EventBus.
 */
package com.ixderen.read.novellink.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixderen.read.novellink.eventbus.ToActivity;

import org.greenrobot.eventbus.EventBus;

public class FCMReceiver extends BroadcastReceiver {
    public static String PUSH_ACTION_CLICK = "com.ixderen.read.novellink.fcm.click";
    public static String PUSH_ACTION_REMOVE = "com.ixderen.read.novellink.fcm.remove";
    public static String PUSH_DATA_MAP = "data_map";
    public static String PUSH_DATA_MESSAGE = "data_message";
    public static String PUSH_FCM_ID = "fcm_id";


    public FCMReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The remove action, sent when a notification is dismissed, matches no branch here.
        if (intent.getAction().equals(PUSH_ACTION_CLICK)) {
            FCMMessage fcmMessage = (FCMMessage) intent.getSerializableExtra(PUSH_DATA_MESSAGE);
            String url = fcmMessage.getUrl();
            // getUrl returns an empty string for a missing url, so no event is posted in that
            // case.
            if (!url.isEmpty()) {
                EventBus.getDefault().post(new ToActivity(Uri.parse(url), fcmMessage.getPush_id()));
            }
        }
    }

}
