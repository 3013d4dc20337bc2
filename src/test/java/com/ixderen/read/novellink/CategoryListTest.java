/*
 * Drives the category list screen that a store row's right-hand button opens, against a local stub
 * server. setUp starts the server on a free port, points the app at it through the
 * "novellink.server" property and launches as a new user through Host; tearDown stops the server
 * and clears the property. The test polls with host.runUntil until the list holds its first page,
 * then pulls more pages with autoLoadMore and checks the names the laid-out rows show.
 */
package com.ixderen.read.novellink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixderen.read.novellink.book.activity.CategoryListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The category list of a store row. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {
    private StubServer server;
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Set before the launch below; tearDown clears it so it does not leak into later test
        // classes in the same JVM.
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void aRowsMoreListsItsBooksPageByPageToTheEnd() {
        ViewPager store = host.current().findViewById(R.id.fragment_store_viewpager);
        assertTrue(host.runUntil(() -> Views.shownPage(store) != null
                && Views.withText(Views.shownPage(store), "Guess You Like") != null, 10000));
        // Views.row climbs from the title text to its whole row, whose right-hand button opens
        // that row's full list.
        Views.row(Views.withText(Views.shownPage(store), "Guess You Like"))
                .findViewById(R.id.fragment_store_gridview3_right).performClick();
        // Waits for the new activity on top, its first page of two names and the refresh layout
        // back in state None, so no load is still running when the next pull starts.
        assertTrue(host.runUntil(() -> host.current() instanceof CategoryListActivity && names().size() == 2
                && host.current().<SmartRefreshLayout>findViewById(R.id.category_list_smr).getState() == RefreshState.None, 10000));
        Activity list = host.current();
        assertEquals("Guess You Like", ((TextView) list.findViewById(R.id.titlebar_text)).getText().toString());
        assertEquals(List.of("The Ember Crown", "The Lighthouse Letters"), names());

        SmartRefreshLayout refresh = list.findViewById(R.id.category_list_smr);
        RecyclerView rows = list.findViewById(R.id.category_list_re);
        // each pull at the bottom adds the next page below, seen as the list scrolls down
        for (List<String> next : List.of(List.of("The Quiet Ledger", "Salt and Starlight"), List.of("Summer on Juniper Street"))) {
            // autoLoadMore returns true only when it actually starts a load, so a false here means
            // the layout was busy or had stopped loading more.
            assertTrue(refresh.autoLoadMore());
            assertTrue(host.runUntil(() -> {
                // The recycler only binds rows near the screen, so scrolling to the last item each
                // round lets names() see the newly added rows.
                rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
                List<String> shown = names();
                // Compares the last next.size() names with the expected page: after the first pull
                // shown holds 4 names, and subList(2, 4) must equal the two new books.
                return refresh.getState() == RefreshState.None && shown.size() >= next.size()
                        && shown.subList(shown.size() - next.size(), shown.size()).equals(next);
            }, 10000));
        }
        // 2 + 2 + 1 books over the three pages.
        assertEquals(5, rows.getAdapter().getItemCount());
        // the empty page after the last ends loading more
        int asked = Collections.frequency(server.requested, "/book/store");
        // asked counts earlier store requests, so the wait below can tell that this pull really
        // sent a new one.
        assertTrue(refresh.autoLoadMore());
        assertTrue(host.runUntil(() -> Collections.frequency(server.requested, "/book/store") > asked
                && refresh.getState() == RefreshState.None, 10000));
        // Once an empty page came back the layout refuses further loads, and the count stays at 5.
        assertFalse(refresh.autoLoadMore());
        assertEquals(5, rows.getAdapter().getItemCount());
    }

    private List<String> names() {
        // Reads only rows currently laid out in the recycler, not the adapter's data.
        return Views.texts(host.current().findViewById(R.id.category_list_re), R.id.book_name);
    }
}
