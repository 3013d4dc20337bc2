/*
 * Checks a new user's bookshelf tab: the shelf fetched from the server, deleting books through a
 * long press and through edit mode, and the empty shelf's button to the store. After each deletion
 * the test checks the grid's titles and also queries LitePal for books with isAddBookSelf = 1, so
 * screen and database must agree. deleteSelected taps the delete bar and confirms in the dialog it
 * opens.
 */
package com.ixderen.read.novellink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixderen.read.novellink.book.been.BaseBook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The bookshelf tab. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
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
    public void aFreshShelfComesFromTheServerLosesTheDeletedBooksAndLeadsToTheStore() {
        MainActivity main = (MainActivity) host.current();
        main.findViewById(R.id.home_novel_layout).performClick();
        View grid = main.findViewById(R.id.bookShelf);
        // Two titles mean the server's shelf has arrived.
        assertTrue(host.runUntil(() -> Views.texts(grid, R.id.shelfitem_title).size() == 2, 10000));
        assertTrue(server.requested.contains("/user/book-collect"));
        // The grid keeps the server's order.
        assertEquals(List.of("The Lighthouse Letters", "The Ember Crown"), Views.texts(grid, R.id.shelfitem_title));

        // a long press selects that book for deletion
        ((View) Views.withText(grid, "The Lighthouse Letters").getParent()).performLongClick();
        deleteSelected(main);
        assertTrue(host.runUntil(() -> Views.texts(grid, R.id.shelfitem_title).equals(List.of("The Ember Crown")), 10000));
        // Only id 103 is still marked as on the shelf.
        assertEquals(List.of("103"), shelf());

        // edit selects none; a tap selects
        main.findViewById(R.id.tv_editShelf).performClick();
        // Check boxes appear once edit mode is on.
        assertTrue(host.runUntil(() -> grid.findViewById(R.id.shelfitem_check).isShown(), 10000));
        ((View) Views.withText(grid, "The Ember Crown").getParent()).performClick();
        deleteSelected(main);
        // The to_discover button shows only once the shelf is empty.
        assertTrue(host.runUntil(() -> main.findViewById(R.id.to_discover).isShown(), 10000));
        assertEquals(List.of(), shelf());

        main.findViewById(R.id.to_discover).performClick();
        // Its tap switches the pager to index 1, the tab a new user's main screen opens on.
        assertEquals(1, main.customScrollViewPage.getCurrentItem());
    }

    /** The delete bar, then the dialog's confirm. */
    private void deleteSelected(MainActivity main) {
        // The delete bar is shown only while books can be selected.
        assertTrue(main.findViewById(R.id.shelf_book_delete_btn).isShown());
        main.findViewById(R.id.shelf_book_delete_btn).performClick();
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();
    }

    /** The book ids on the shelf in the database. */
    private static List<String> shelf() {
        List<String> ids = new ArrayList<>();
        // isAddBookSelf is matched against the string "1".
        for (BaseBook b : LitePal.where("isAddBookSelf = ?", "1").find(BaseBook.class)) ids.add(b.getBook_id());
        return ids;
    }
}
