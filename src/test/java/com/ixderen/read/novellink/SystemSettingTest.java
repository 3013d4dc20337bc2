/*
 * Checks that the system setting kept in PopManager's shared mSystemSetting is loaded when a new
 * user launches and again when the main activity comes back to the foreground, clearing it before
 * each step so that only a fresh load can pass the wait.
 */
package com.ixderen.read.novellink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixderen.read.novellink.utils.PopManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The system setting, loaded on login and on each return to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void theSettingLoadsOnLoginAndOnEachReturnToTheForeground() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        Host host = new Host();
        // Cleared before launch, so a value left in the singleton by an earlier test cannot pass
        // the wait.
        PopManager.getInstance().mSystemSetting = null;
        MainActivity main = host.launchNewUser();
        assertTrue(host.runUntil(() -> PopManager.getInstance().mSystemSetting != null, 30000));
        // Extra time for the mine tab to apply the setting once it has loaded.
        host.run(500);
        // the mine tab shows the "like our page" entry the setting names
        assertEquals(View.VISIBLE, main.findViewById(R.id.like_our_page).getVisibility());

        ActivityController<?> controller = host.controllerOf(main);
        // Sends the activity to the background and back; clearing in between makes the wait prove
        // a reload on return.
        controller.pause().stop();
        PopManager.getInstance().mSystemSetting = null;
        controller.start().resume();
        assertTrue(host.runUntil(() -> PopManager.getInstance().mSystemSetting != null, 10000));
    }
}
