/*
 * Covers push messages: one that arrives while the app is in the background, and a launch made
 * from a push's tray entry. setUp starts the stub server, points the app at it and launches as a
 * new user. The first test marks the process as cached in the shadow ActivityManager, hands a
 * RemoteMessage straight to FCMService and checks the single notification, its channel's
 * importance and where its tap leads. The second closes every activity in AppManager's stack and
 * starts the launcher with the push's extras.
 */
package com.ixderen.read.novellink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Process;

import com.google.firebase.messaging.RemoteMessage;
import com.ixderen.read.novellink.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.push.FCMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** Push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private StubServer server;
    private final Host host = new Host();
    /**
     * The same application object Host works with.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void aPushInTheBackgroundShowsANotificationWhoseTapOpensItsLink() throws Exception {
        // the system's part: the app goes to the background, then Firebase hands the message to the app's service
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // A cached process counts as not in the foreground, the case where a notification is
        // expected.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        // setupService creates the service so onMessageReceived runs with a context; the message
        // carries title, body, url and push_id as data only.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage.Builder("novellink@fcm.googleapis.com")
                .setMessageId("m-1").addData("title", "A new chapter").addData("body", "Summer on Juniper Street goes on")
                .addData("url", "nt://bookdetail?id=102").addData("push_id", "p-1").build());

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification, so the message was not shown twice.
        assertEquals(1, shown.size());
        assertEquals("A new chapter", shadowOf(shown.get(0)).getContentTitle());
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel(shown.get(0).getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        // Firing the PendingIntent records an activity start, which runUntil then performs.
        shown.get(0).contentIntent.send();
        assertTrue(host.runUntil(() -> host.current() instanceof NewBookInfoActivity && host.shows("Summer on Juniper Street"), 10000));
    }

    @Test
    public void aLaunchFromAPushReportsIt() {
        // the app is closed: none of its activities is left (its stack is static, so earlier tests' are dropped too)
        while (AppManager.getAppManager().firstActivity() != null) {
            // Finishes the first activity each round until the stack is empty.
            AppManager.getAppManager().finishActivity(AppManager.getAppManager().firstActivity());
        }
        // Gives Host a chance to destroy the finished activities before the new start.
        host.run(200);
        // the system tray opens the launcher with the push's data
        host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("url", "nt://booklist?id=15").putExtra("push_id", "p-2"));
        // The launch must report the push open to the server.
        assertTrue(host.runUntil(() -> server.requested.contains("/message/push-open"), 10000));
    }
}
