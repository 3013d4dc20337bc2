/*
 * Opens About from the mine tab as a new user and checks the version shown, that tapping the mail
 * entry copies it to the clipboard with a toast, and that the policy entry opens WebViewActivity
 * at the policy page.
 */
package com.ixderen.read.novellink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixderen.read.novellink.Host;
import com.ixderen.read.novellink.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** About and the web page it opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private StubServer server;
    private final Host host = new Host();

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void aboutShowsTheVersionCopiesTheMailAndOpensThePolicy() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
        host.current().findViewById(R.id.home_mine_layout).performClick();
        // setting_ll leads to AboutUsActivity, which opens asynchronously.
        host.current().findViewById(R.id.setting_ll).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof AboutUsActivity, 10000));
        Activity about = host.current();
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.activity_about_appversion)).getText().toString());

        about.findViewById(R.id.activity_about_email).performClick();
        // The clipboard is Robolectric's in-process one, so the copied text can be read back at
        // once.
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@reader.example", clipboard.getText().toString());
        assertEquals("E-mail copied", ShadowToast.getTextOfLatestToast());

        host.run(100);
        about.findViewById(R.id.activity_about_policy).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof WebViewActivity, 10000));
        WebView page = host.current().findViewById(R.id.webview);
        // The shadow gives the URL the web view was asked to load.
        assertEquals("https://privacy.reader.example/app", shadowOf(page).getLastLoadedUrl());
        host.run(300);
    }
}
