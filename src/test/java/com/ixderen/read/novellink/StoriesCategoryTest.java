/*
 * Drives the store from a freshly launched user, against a stub server the app is pointed at
 * through the "novellink.server" property. It waits for the "Fantasy" category to show on the
 * store page in view, taps its row, and checks the category list: its title, its three tabs and
 * Fantasy's two books. It then taps the Mystery tab and waits for that tab's single book.
 */
package com.ixderen.read.novellink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixderen.read.novellink.book.activity.StoriesCategoryListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** The story categories. */
@RunWith(RobolectricTestRunner.class)
public class StoriesCategoryTest {
    private StubServer server;
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Set before launchNewUser, so the launch already sees this test's stub server; tearDown
        // clears it again.
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void aCategoryOpensOnItsTabAndEachTabShowsItsBooks() {
        ViewPager store = host.current().findViewById(R.id.fragment_store_viewpager);
        // shownPage is checked first because withText would be handed a null root while the pager
        // has no page lined up yet.
        assertTrue(host.runUntil(() -> Views.shownPage(store) != null
                && Views.withText(Views.shownPage(store), "Fantasy") != null, 10000));
        // Views.row climbs from the label to its RecyclerView item, so the click reaches the row
        // rather than just the text.
        Views.row(Views.withText(Views.shownPage(store), "Fantasy")).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof StoriesCategoryListActivity
                && shownBooks().size() == 2, 10000));
        Activity stories = host.current();
        assertEquals("Fantasy", ((TextView) stories.findViewById(R.id.titlebar_text)).getText().toString());
        View tabs = stories.findViewById(R.id.stories_tabs);
        assertEquals(List.of("Romance", "Fantasy", "Mystery"), Views.texts(tabs, R.id.item_stores_text));
        assertEquals(List.of("The Ember Crown", "Salt and Starlight"), shownBooks());

        // The tab's label sits inside the tab item, so the loop climbs to the direct child of the
        // tabs view, which takes the click.
        View mystery = Views.withText(tabs, "Mystery");
        while (mystery.getParent() != tabs) mystery = (View) mystery.getParent();
        mystery.performClick();
        assertTrue(host.runUntil(() -> shownBooks().equals(List.of("The Quiet Ledger")), 10000));
    }

    /** The books of the tab in view, the pager's scroll drawn as frames would. */
    private List<String> shownBooks() {
        ViewPager pager = host.current().findViewById(R.id.stories_viewpager);
        // Advances the pager's scroller as a drawn frame would; without it scrollX stays on the
        // old tab and shownPage finds the previous page.
        pager.computeScroll();
        View page = Views.shownPage(pager);
        // An empty list while no page lines up with the scroll position lets runUntil keep
        // polling.
        return page == null ? List.of() : Views.texts(page, R.id.book_name);
    }
}
