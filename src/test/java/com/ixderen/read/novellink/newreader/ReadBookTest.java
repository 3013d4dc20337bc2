/*
 * Drives one reading session against a local StubServer. setUp starts the server, points the app
 * at it through the novellink.server system property and launches a new user; tearDown stops it
 * and clears the property. The test opens a shelf book with the Reading helpers and turns chapters
 * by touch in scroll, slide and flip modes, switching modes through chooseInSettings. It then
 * leaves the book and reopens it to check that the reading position was kept.
 */
package com.ixderen.read.novellink.newreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.ixderen.read.novellink.Host;
import com.ixderen.read.novellink.MainActivity;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.ChapterItem;
import com.ixderen.read.novellink.newreader.animation.CoverPageAnim;
import com.ixderen.read.novellink.newreader.animation.ScrollPageAnim;
import com.ixderen.read.novellink.newreader.animation.SimulationPageAnim;
import com.ixderen.read.novellink.newreader.manager.ChapterManager;
import com.ixderen.read.novellink.newreader.page.PageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StubServer;

/** Reading a shelf book, turning its pages by touch in each page mode, and coming back to it. */
@RunWith(RobolectricTestRunner.class)
public class ReadBookTest {
    private StubServer server;
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and root() gives the base address the app
        // should call.
        server = StubServer.start(0);
        // Set before launchNewUser, so the app's first requests already go to this server.
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps this server's address from leaking into later tests in the
        // same JVM.
        System.clearProperty("novellink.server");
    }

    @Test
    public void aShelfBookOpensTurnsInEachModeAndReopensWhereLeft() {
        ReadActivity reader = Reading.openFromShelf(host, "The Lighthouse Letters");
        PageLoader loader = reader.mPageLoader;
        // the book's first page, the catalog kept in the database
        assertEquals("The Lighthouse Letters", loader.mCurPage.titleLines.get(0));
        // The catalog is saved to the local database: six rows for book 101.
        assertEquals(6, LitePal.where("book_id = ?", "101").find(ChapterItem.class).size());
        // server.requested records each path served, which shows the catalog came from the server.
        assertTrue(server.requested.contains("/chapter/catalog"));

        // scroll mode (a new user's), then slide and flip as the settings set them
        Reading.turnTo(host, reader, "10101");
        // The first turn runs in a new user's default mode, which is scroll.
        assertTrue(reader.mPvPage.mPageAnim instanceof ScrollPageAnim);
        assertEquals("10101", loader.mCurChapter_id);
        assertEquals("Chapter 1 The Keeper's Box", loader.mCurPage.titleLines.get(0));
        assertTrue(loader.mCurPage.getLineTexts().startsWith("The ferry left Nell on the jetty"));
        // Opening the chapter also wrote its text to the file at localChapterPath.
        assertTrue(new File(ChapterManager.getInstance().getChapter("10101").localChapterPath()).exists());

        // The mode is changed before turnTo, so the next turn uses the new animation; slide shows
        // as CoverPageAnim.
        chooseInSettings(reader, R.id.slide_ll);
        Reading.turnTo(host, reader, "10102");
        assertTrue(reader.mPvPage.mPageAnim instanceof CoverPageAnim);
        assertEquals("10102", loader.mCurChapter_id);

        chooseInSettings(reader, R.id.flip_ll);
        Reading.turnTo(host, reader, "10103");
        assertTrue(reader.mPvPage.mPageAnim instanceof SimulationPageAnim);
        assertEquals("10103", loader.mCurChapter_id);
        assertTrue(loader.mCurPage.getLineTexts().startsWith("That night the storm came in early."));

        // back leaves the book; opening it again comes back to the same page
        int start = loader.mCurPage.start;
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 5000));
        ReadActivity again = Reading.openFromShelf(host, "The Lighthouse Letters");
        assertEquals("10103", again.mPageLoader.mCurChapter_id);
        // An equal start offset means the reader restored the same page, not just the same
        // chapter.
        assertEquals(start, again.mPageLoader.mCurPage.start);
        // Waits up to 5 s for the latest dialog to close.
        assertTrue(host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    /**
     * Opens the settings dialog and clicks the mode row, running the looper 100 ms after each
     * click. The back key then closes only the dialog and leaves the reader open.
     */
    private void chooseInSettings(ReadActivity reader, int choice) {
        reader.findViewById(R.id.tv_setting_ll).performClick();
        host.run(100);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        host.run(100);
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
