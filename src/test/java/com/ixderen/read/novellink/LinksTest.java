package com.ixderen.read.novellink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixderen.read.novellink.activity.FeedBackPostActivity;
import com.ixderen.read.novellink.activity.UserRecommendationActivity;
import com.ixderen.read.novellink.book.activity.CategoryListActivity;
import com.ixderen.read.novellink.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.novellink.newreader.ReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import stubserver.StubServer;

/** Links from outside and from a banner, and the new user's recommendation. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    private StubServer server;
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        host.launch();
        // launch starts only the launcher activity; the activities it starts in turn are started
        // by runUntil as they are asked for.
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 30000));
        // a fresh install with no link: the deferred-link lookup finds none
        assertTrue(host.runUntil(() -> host.current() instanceof UserRecommendationActivity, 15000));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void theNewUsersRecommendationOpensTheBookShown() {
        TextView name = host.current().findViewById(R.id.rec_book_name_te);
        // The recommendation's texts fill in only when its book arrives, so the test waits for a
        // non-empty title before reading the name.
        assertTrue(host.runUntil(() -> host.current().findViewById(R.id.rec_book_title) != null
                && ((TextView) host.current().findViewById(R.id.rec_book_title)).length() > 0, 10000));
        String book = name.getText().toString();
        host.current().findViewById(R.id.user_rec_start_read).performClick();
        assertTrue(host.runUntil(() -> reading(book), 15000));
    }

    @Test
    public void aBannerAndEachLinkKindOpenTheirScreen() {
        host.current().findViewById(R.id.user_rec_close).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 5000));
        // The banner widget holds its pager as its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) host.current().findViewById(R.id.fragemnt_home_banner)).getChildAt(0);
        // The stub server's home data gives three banner items.
        assertTrue(host.runUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3, 10000));
        // Jumps without animation, so a short run is enough for the page to sit in place.
        banner.setCurrentItem(2, false);
        host.run(100);
        // The pager keeps neighbouring pages as children too; only the one whose left edge equals
        // the scroll offset is on screen, and only that one is clicked.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
        }
        // The third banner item opens the "Completed Stories" list.
        assertTrue(host.runUntil(() -> host.current() instanceof CategoryListActivity && host.shows("Completed Stories"), 10000));

        // Each link kind is checked by the screen class and a text only that target shows.
        open("nt://bookdetail?id=102");
        assertTrue(host.runUntil(() -> host.current() instanceof NewBookInfoActivity && host.shows("Summer on Juniper Street"), 20000));
        open("nt://booklist?id=15");
        assertTrue(host.runUntil(() -> host.current() instanceof CategoryListActivity && host.shows("New Arrivals"), 20000));
        open("nt://feedback");
        assertTrue(host.runUntil(() -> host.current() instanceof FeedBackPostActivity, 20000));
        open("nt://bookread?id=104");
        assertTrue(host.runUntil(() -> reading("Salt and Starlight"), 20000));
        // back from the book to the mine tab, so the next start reopens no book by itself
        host.current().finish();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 5000));
        // Opening the mine tab brings up a loading dialog until its profile answer arrives.
        host.current().findViewById(R.id.home_mine_layout).performClick();
        // the mine tab's profile has arrived
        assertTrue(host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        // lastread reopens the book last read, the one bookread opened above.
        open("nt://lastread");
        assertTrue(host.runUntil(() -> reading("Salt and Starlight"), 20000));
        // each link the app opened was reported
        assertEquals(5, Collections.frequency(server.requested, "/user/saveorganic"));
    }

    /** Whether the reader is open on the book named name (the name its menu bar shows). */
    private boolean reading(String name) {
        // getText returns a CharSequence, so contentEquals compares it without turning it into a
        // String.
        return host.current() instanceof ReadActivity
                && name.contentEquals(((TextView) host.current().findViewById(R.id.activity_read_top_bookname)).getText());
    }

    /** Closes the app, then opens an App Link to it as Facebook hands it over: a VIEW intent to the splash. */
    private void open(String link) {
        // Waits out requests still in flight, so no late answer from the closed screens lands
        // during the next launch.
        host.settle();
        // Finishing alone leaves the controllers in place; the run below lets runUntil pause,
        // stop, destroy and drop each one.
        for (ActivityController<? extends Activity> c : host.controllers) c.get().finish();
        host.run(200);
        // target_url inside al_applink_data holds the same link as the intent's data, so both ways
        // of reading it agree.
        Bundle appLink = new Bundle();
        appLink.putString("target_url", link);
        // setClass gives the intent a component; Host.start skips intents without one.
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).putExtra("al_applink_data", appLink)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }
}
