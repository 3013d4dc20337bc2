/*
 * Robolectric test of the book info path. It goes from a store banner to the info screen, into the
 * reader, back, and into the info screen again, checking the LitePal row of book 105 at each step.
 * setUp starts a stub server and launches as a new user before each test. The test asserts that
 * the row is absent before reading, that the book is on the shelf after reading, that it gains its
 * description and chapter count only on the second info visit, and that after recreation the
 * catalog row still opens the catalog dialog.
 */
package com.ixderen.read.novellink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.novellink.book.fragment.BookInfoFragment;
import com.ixderen.read.novellink.newreader.ReadActivity;
import com.ixderen.read.novellink.newreader.dialog.CatalogDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Book info. */
@RunWith(RobolectricTestRunner.class)
public class BookInfoTest {
    private StubServer server;
    private final Host host = new Host();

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
    public void aBannerBookShowsItsInfoJoinsTheShelfOnReadingAndIsCompletedByItsInfo() {
        MainActivity main = (MainActivity) host.current();
        ViewPager store = main.findViewById(R.id.fragment_store_viewpager);
        assertTrue(host.runUntil(() -> Views.shownPage(store) != null, 10000));
        // The banner widget's first child is the ViewPager that pages the banners.
        ViewPager banner = (ViewPager) ((ViewGroup) Views.shownPage(store).findViewById(R.id.fragemnt_home_banner)).getChildAt(0);
        // The stub data gives three banner pages.
        assertTrue(host.runUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3, 10000));
        // Shows the second page without animation; tapping it opens book 105.
        banner.setCurrentItem(1, false);
        openInfo(banner);
        assertTrue(Views.withText(host.current().getWindow().getDecorView(), "The Quiet Ledger") != null);
        assertTrue(Views.withText(host.current().getWindow().getDecorView(), "Tobias Reyne") != null);
        // Opening the info screen alone does not store the book.
        assertNull(LitePal.where("book_id = ?", "105").findFirst(BaseBook.class));

        Activity info = host.current();
        info.findViewById(R.id.activity_book_info_start_read).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof ReadActivity
                && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        // isAddBookSelf is 1 once reading has put the book on the shelf.
        assertEquals(1, LitePal.where("book_id = ?", "105").findFirst(BaseBook.class).isAddBookSelf());
        assertTrue(Views.texts(main.findViewById(R.id.bookShelf), R.id.shelfitem_title).contains("The Quiet Ledger"));
        // stored from the banner: no description yet
        assertNull(LitePal.where("book_id = ?", "105").findFirst(BaseBook.class).getDescription());

        // Back from the reader returns to the info screen, and its back button then returns to the
        // main screen.
        host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.runUntil(() -> host.current() == info, 10000));
        info.findViewById(R.id.back).performClick();
        assertTrue(host.runUntil(() -> host.current() == main, 10000));
        openInfo(banner);
        // The second visit fills in the stored row, so the test polls until the description is
        // set.
        assertTrue(host.runUntil(() -> LitePal.where("book_id = ?", "105").findFirst(BaseBook.class).getDescription() != null, 10000));
        BaseBook stored = LitePal.where("book_id = ?", "105").findFirst(BaseBook.class);
        assertEquals("Tobias Reyne", stored.getAuthor());
        assertEquals(5, stored.getTotal_Chapter());

        // turned by the user, the screen is made again by the system: the catalog row still opens the catalog
        host.controllerOf(host.current()).recreate();
        assertTrue(host.runUntil(() -> Views.withText(host.current().getWindow().getDecorView(), "Chapter 1 Too Perfect") != null, 10000));
        shownInfo().getView().findViewById(R.id.last_chapter_ll).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CatalogDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The book info page shown. */
    private Fragment shownInfo() {
        for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            // Only a resumed BookInfoFragment counts, so one that is attached but not in front is
            // skipped.
            if (f instanceof BookInfoFragment && f.isResumed()) return f;
        }
        return null;
    }

    /** Taps the banner's shown page and waits for book/info: the first chapter shown. */
    private void openInfo(ViewPager banner) {
        // Waits until the banner has settled with scrollX equal to one page width, meaning page 1
        // is fully in view. For example, a width of 1080 needs a scrollX of 1080. Only then does
        // the tap hit the shown page.
        assertTrue(host.runUntil(() -> banner.getScrollX() == banner.getWidth() && banner.getWidth() > 0, 10000));
        Views.shownPage(banner).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof NewBookInfoActivity
                && Views.withText(host.current().getWindow().getDecorView(), "Chapter 1 Too Perfect") != null, 10000));
    }
}
