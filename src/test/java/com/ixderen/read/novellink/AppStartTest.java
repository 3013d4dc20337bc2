/*
 * Robolectric tests of app start-up against a stub server whose root goes into the
 * novellink.server system property. They check three things: a fresh install signs in and reaches
 * the main screen, a Play Store whose referrer service dies does not block start-up, and with no
 * server a retry dialog shows and a retry goes through once the server is back.
 */
package com.ixderen.read.novellink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Parcel;

import com.ixderen.read.novellink.activity.UserRecommendationActivity;
import com.ixderen.read.novellink.dialog.NoNetDialog;
import com.ixderen.read.novellink.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The start from the launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private StubServer server;
    private final Host host = new Host();

    /**
     * Stops the server and clears the property, so the next test does not point at a stale
     * address.
     */
    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void freshInstallLogsInAndReachesTheMainScreen() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        // An empty token shows the install starts signed out.
        assertEquals("", Utils.getToken(RuntimeEnvironment.getApplication()));
        host.launch();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 30000));
        // A non-empty token after reaching the main screen shows that sign-in happened on the way.
        assertFalse(Utils.getToken(RuntimeEnvironment.getApplication()).isEmpty());
        // a new user with no link gets a book recommendation over it
        assertTrue(host.runUntil(() -> host.current() instanceof UserRecommendationActivity, 15000));
        host.run(1000);
        // the splash opened the main screen once and closed
        assertEquals(2, host.controllers.size());
    }

    @Test
    public void freshInstallWhosePlayStoreFailsToGiveTheReferrerReachesTheMainScreen() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        // the host's part: a Play Store whose install referrer service dies when asked
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        playStore.versionCode = 80837300;
        // Installs a Play Store package and declares its referrer service, so the app finds a
        // service to bind.
        shadowOf(app.getPackageManager()).installPackage(playStore);
        ComponentName referrer = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(referrer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(referrer, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Every call on the bound binder throws DeadObjectException, as a dead remote process
        // would.
        shadowOf(app).setComponentNameAndServiceForBindService(referrer, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws DeadObjectException {
                throw new DeadObjectException();
            }
        });
        host.launch();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 30000));
    }

    @Test
    public void withoutServerTheRetryDialogShowsAndARetryGoesOn() throws Exception {
        // Starting a server and stopping it at once leaves a root address with nothing listening.
        StubServer gone = StubServer.start(0);
        String root = gone.root();
        gone.stop();
        System.setProperty("novellink.server", root);
        host.launch();
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NoNetDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30000));
        // While the dialog is up, the app stays on the splash screen.
        assertTrue(host.current() instanceof SplashActivity);

        // Restarts on the same port, parsed from after the last colon of the root, so the address
        // the app already holds reaches it. For example, a root ending in ":8123" gives port 8123.
        server = StubServer.start(Integer.parseInt(root.substring(root.lastIndexOf(':') + 1)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no_net_retry).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 30000));
        // The retry closes the dialog.
        assertFalse(dialog.isShowing());
        assertFalse(Utils.getToken(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
