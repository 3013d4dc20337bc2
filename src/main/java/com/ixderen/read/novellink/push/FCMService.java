/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived copies the
 * payload; unless isLongJob is "1", it passes the copy to handleNow. handleNow parses it into an
 * FCMMessage and builds click and delete broadcasts aimed at FCMReceiver. It then creates the
 * notification channel on Android O and later and posts the notification. The notification is
 * shown only while ReaderApplication reports that the app is in the background.
 */
package com.ixderen.read.novellink.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.config.ReaderApplication;

import java.util.HashMap;
import java.util.Map;

public class FCMService extends FirebaseMessagingService {
    private static final String TAG = "FcmMessagingService";
    /**
     * Exclusive upper bound for the random request codes and notification ids.
     */
    private static final int MAX_PUSH_ID = 10000000;
    private static final String CHANNEL_NAME = "Novellink";

    private void scheduleJob(@NonNull Map<String,String> data,String fcm_id) {}


    /**
     * Builds an explicit broadcast to FCMReceiver. The action tells the receiver whether the
     * notification was tapped or dismissed, and the raw data and message id travel as extras.
     */
    private Intent getActionIntent(String action, HashMap<String,String> data, String fcm_id){
        Intent push = new Intent(this, FCMReceiver.class);
        push.putExtra(FCMReceiver.PUSH_DATA_MAP, data);
        push.putExtra(FCMReceiver.PUSH_FCM_ID, fcm_id);
        push.setAction(action);
        return push;
    }

    @SuppressLint("WrongConstant")
    private void handleNow(@NonNull HashMap<String,String> data, String fcm_id) {
        // An empty payload, or one parseMessage cannot turn into a message, produces no
        // notification.
        if(data.isEmpty()) return;

        FCMMessage fcmMessage = FCMMessage.parseMessage(data);
        if(fcmMessage == null) return;

        // click and remove intents share one request code; their actions differ
        int pid = (int)(Math.random() * MAX_PUSH_ID);

        Intent clickIntent = getActionIntent(FCMReceiver.PUSH_ACTION_CLICK, data, fcm_id);
        // Only the click intent carries the parsed FCMMessage, which FCMReceiver reads for the url
        // and push_id.
        clickIntent.putExtra(FCMReceiver.PUSH_DATA_MESSAGE, fcmMessage);

        // FLAG_ONE_SHOT lets each PendingIntent fire only once.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this,pid, clickIntent,
                PendingIntent.FLAG_ONE_SHOT);

        PendingIntent removePendingIntent = PendingIntent.getBroadcast(this,pid, getActionIntent(FCMReceiver.PUSH_ACTION_REMOVE, data, fcm_id),
                PendingIntent.FLAG_ONE_SHOT);

        // The notification and the channel created below use the same channel id from resources,
        // so the notification lands in that channel.
        final String channelId = getResources().getString(R.string.default_notification_channel_id);

        Notification notification = new NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.notification_icon)
            .setContentTitle(fcmMessage.getMsgTitle())
            .setContentText(fcmMessage.getMsgBody())
            .setAutoCancel(true)
            .setColor(Color.parseColor("#6947FA"))
            .setContentIntent(clickPendingIntent)
            .setDeleteIntent(removePendingIntent)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
            .setDefaults(Notification.DEFAULT_SOUND)
            .build();

        NotificationManager notificationManager =
            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if(notificationManager == null) return;

        // NotificationChannel exists only from API 26. On older versions the builder's channel id
        // has no effect, and the builder's own defaults apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Since android Oreo notification channel is needed.
            NotificationChannel channel = new NotificationChannel(channelId,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(true);
            // The settings are set before the channel is created: creating it again changes only
            // its name and description.
            channel.setImportance(NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
        }

        // A second random id, from 0 to 9,999,999, drawn separately from the request code,
        // identifies the posted notification.
        int id = (int)(Math.random() * MAX_PUSH_ID);
        // While the app is in the foreground, the message is dropped after all the setup above.
        if(ReaderApplication.isBackground()) {
            notificationManager.notify(id, notification);
        }

    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String,String> data = remoteMessage.getData();

        // Messages without a data payload are skipped. Copying into a HashMap gives the
        // Serializable map type that the intent extras use.
        if (data.size() > 0) {
            if("1".equals(data.get("isLongJob"))) {
                scheduleJob(new HashMap<>(data),remoteMessage.getMessageId());
            } else {
                handleNow(new HashMap<>(data),remoteMessage.getMessageId());
            }
        }
    }

}
