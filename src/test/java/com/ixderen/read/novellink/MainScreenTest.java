/*
 * Exercises the main screen's three tabs after a new user's launch: which tab a later launch
 * restores, the red dot on the mine tab for an unread feedback reply, and the mine tab reloading
 * on return from the about screen. setUp starts the stub server, points the app at it, launches as
 * a new user and runs half a second more so the first screen is filled. Red dots are counted by
 * drawing the tab view onto a canvas that counts red circles instead of painting them.
 */
package com.ixderen.read.novellink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

/** The three-tab main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StubServer server;
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
        host.run(500);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void aReturningUserComesBackToTheTabLeft() {
        MainActivity main = (MainActivity) host.current();
        // A new user's main screen opens on index 1; the mine tab is index 2.
        assertEquals(1, main.customScrollViewPage.getCurrentItem());
        main.findViewById(R.id.home_mine_layout).performClick();
        assertEquals(2, main.customScrollViewPage.getCurrentItem());
        // Lets the mine tab's requests finish before closing, as a user would.
        host.settle();
        main.finish();
        host.run(100);

        // controllers is not empty now, so this launch builds no content providers again.
        host.launch();
        // Requiring an instance other than main excludes the finished first screen.
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity && host.current() != main, 30000));
        host.run(500);
        MainActivity again = (MainActivity) host.current();
        assertEquals(2, again.customScrollViewPage.getCurrentItem());
        // Both the pager position and the checked radio button must show the restored tab.
        assertTrue(again.<android.widget.RadioButton>findViewById(R.id.home_mine_layout).isChecked());
    }

    @Test
    public void theMineDotShowsAnUnreadFeedbackReply() {
        Activity main = host.current();
        View mine = main.findViewById(R.id.home_mine_layout);
        // No reply exists yet, so no dot is drawn.
        assertEquals(0, redCircles(mine));

        ReaderParams params = new ReaderParams(main);
        params.putExtraParams("content", "The last chapter does not load");
        AtomicBoolean posted = new AtomicBoolean();
        // The feedback goes through the app's own request helper and params; the test waits only
        // for any response, not for its content.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/post-feedback",
                params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        posted.set(true);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
        assertTrue(host.runUntil(posted::get, 10000));
        int uid = Integer.parseInt(Utils.getUID(main));
        // The reply is made on the server only after the post has landed.
        assertTrue(server.replyFeedback(uid, "Fixed, thanks"));

        // Pausing and resuming makes the activity run its resume path again, where the dot is
        // expected to appear.
        host.controllerOf(main).pause().resume();
        assertTrue(host.runUntil(() -> redCircles(mine) == 1, 10000));
    }

    @Test
    public void backFromAboutReloadsTheMineTab() {
        MainActivity main = (MainActivity) host.current();
        main.findViewById(R.id.home_mine_layout).performClick();
        host.run(500);
        // Counts the profile requests so far, so the wait after going back can see a new one.
        int before = java.util.Collections.frequency(server.requested, "/user/center");
        main.findViewById(R.id.setting_ll).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof com.ixderen.read.novellink.activity.AboutUsActivity, 10000));
        host.current().onBackPressed();
        // reloaded, and its loading dialog gone with the answer
        assertTrue(host.runUntil(() -> host.current() == main
                && java.util.Collections.frequency(server.requested, "/user/center") > before
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 10000));
    }

    /** Red dots the tab draws. */
    private static int redCircles(View view) {
        // A one-element array lets the anonymous canvas change the count.
        int[] count = {0};
        // The bitmap only sizes the canvas; the view must already be laid out, since a zero width
        // or height makes createBitmap throw.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Only exact Color.RED counts; other shades of red are not counted.
                if (paint.getColor() == android.graphics.Color.RED) count[0]++;
            }
        });
        return count[0];
    }
}
