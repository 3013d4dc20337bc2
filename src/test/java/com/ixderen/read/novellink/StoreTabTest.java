/*
 * Checks the store tab: the pager's tab titles, the first page's rows, paging of the "Guess You
 * Like" row through load more and refresh, and opening books from rows. setUp launches as a new
 * user against the stub server. guessYouLike reads that row's book names on the page the pager
 * shows and gives an empty list until page and row exist, so it can be polled inside runUntil.
 * Which book opened is checked through the "bookId" extra of the book info screen's intent.
 */
package com.ixderen.read.novellink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ixderen.read.novellink.book.bookinfo.NewBookInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The store tab. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {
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
    public void theStoreShowsItsRowsLoadsMoreAfterARefreshAndOpensABook() {
        ViewPager store = host.current().findViewById(R.id.fragment_store_viewpager);
        // Two names mean the first page of the row has loaded.
        assertTrue(host.runUntil(() -> guessYouLike(store).size() == 2, 10000));
        List<String> tabs = new ArrayList<>();
        // Concatenating with "" turns the CharSequence title, or a null, into a String.
        for (int i = 0; i < store.getAdapter().getCount(); i++) tabs.add("" + store.getAdapter().getPageTitle(i));
        assertEquals(List.of("Featured", "Romance", "Fantasy", "Mystery"), tabs);
        View page = Views.shownPage(store);
        // The banner widget holds its pager as its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.fragemnt_home_banner)).getChildAt(0);
        assertTrue(banner.isShown());
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(List.of("Editor's Picks", "Popular Now", "Categories", "Completed Stories", "New Arrivals",
                "Short Reads", "Staff Favourites", "Guess You Like"), Views.texts(page, R.id.fragment_store_gridview3_text));

        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // Load more appends page 2, taking the row from 2 to 4 names.
        refresh.autoLoadMore();
        assertTrue(host.runUntil(() -> guessYouLike(store).size() == 4 && refresh.getState() == RefreshState.None, 10000));
        // Counts store requests so far, so the wait below can tell the refresh sent a new one.
        int asked = Collections.frequency(server.requested, "/book/store");
        refresh.autoRefresh();
        // A refresh replaces the row with page 1 again: 4 names back to 2.
        assertTrue(host.runUntil(() -> Collections.frequency(server.requested, "/book/store") > asked
                && guessYouLike(store).size() == 2 && refresh.getState() == RefreshState.None, 10000));
        // load more after the refresh brings page 2 again
        refresh.autoLoadMore();
        assertTrue(host.runUntil(() -> guessYouLike(store).size() == 4, 10000));
        // Page 1's two books followed by page 2's two.
        assertEquals(List.of("The Ember Crown", "The Lighthouse Letters", "The Quiet Ledger", "Salt and Starlight"),
                guessYouLike(store));

        // Tapping the row of "The Quiet Ledger" opens its book info.
        Views.row(Views.withText(Views.shownPage(store), "The Quiet Ledger")).performClick();
        // The first chapter's title shows once the book's details have arrived.
        assertTrue(host.runUntil(() -> host.current() instanceof NewBookInfoActivity
                && Views.withText(host.current().getWindow().getDecorView(), "Chapter 1 Too Perfect") != null, 10000));
        // The row passes the book's id, 105, in the intent.
        assertEquals("105", host.current().getIntent().getStringExtra("bookId"));
    }

    @Test
    public void aBookOfTheFirstOfTwoBookListRowsOpensThatBook() {
        ViewPager store = host.current().findViewById(R.id.fragment_store_viewpager);
        assertTrue(host.runUntil(() -> guessYouLike(store).size() == 2, 10000));
        // Only the "Staff Favourites" row's own list is searched, so a book of the same name in
        // another row is not clicked.
        View list = Views.row(Views.withText(Views.shownPage(store), "Staff Favourites")).findViewById(R.id.fragment_store_ListView);
        Views.row(Views.withText(list, "The Lighthouse Letters")).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof NewBookInfoActivity, 10000));
        // "The Lighthouse Letters" is book 101.
        assertEquals("101", host.current().getIntent().getStringExtra("bookId"));
    }

    @Test
    public void theFirstTabShownAgainShowsItsRowsOnce() {
        ViewPager store = host.current().findViewById(R.id.fragment_store_viewpager);
        assertTrue(host.runUntil(() -> guessYouLike(store).size() == 2, 10000));
        // Keeps the row titles as first shown, to compare after the page is made again.
        List<String> rows = Views.texts(Views.shownPage(store), R.id.fragment_store_gridview3_text);
        // two tabs on and back: the first tab's page is made again
        store.setCurrentItem(2, false);
        // Lets the other tab's loads finish before switching back.
        host.settle();
        store.setCurrentItem(0, false);
        assertTrue(host.runUntil(() -> guessYouLike(store).size() == 2, 10000));
        // Equal lists mean the rows were not added a second time.
        assertEquals(rows, Views.texts(Views.shownPage(store), R.id.fragment_store_gridview3_text));
        ViewPager banner = (ViewPager) ((ViewGroup) Views.shownPage(store).findViewById(R.id.fragemnt_home_banner)).getChildAt(0);
        // The banner is rebuilt with its three items, not duplicated.
        assertEquals(3, banner.getAdapter().getCount());
    }

    /** The book names of the shown store page's "Guess You Like" row. */
    private static List<String> guessYouLike(ViewPager store) {
        View page = Views.shownPage(store);
        View title = page == null ? null : Views.withText(page, "Guess You Like");
        // No page or no title yet gives an empty list instead of a null.
        return title == null ? List.of() : Views.texts(Views.row(title).findViewById(R.id.fragment_store_ListView), R.id.book_name);
    }
}
