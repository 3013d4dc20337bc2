/*
 * A Robolectric test of the recommendations shown at the end of a book, run against a stub server.
 * The new user is made VIP, then reads The Lighthouse Letters through chapters 10101 to 10105 and
 * turns past the last page. The test waits for the recommendation screen and its four-item content
 * pager. A swipe forward and back checks that the cover pager follows the content pager; start
 * read must then open book 102 in a new reader and leave it on the shelf in LitePal.
 */
package com.ixderen.read.novellink.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.viewpager2.widget.ViewPager2;

import com.ixderen.read.novellink.Host;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.newreader.ReadActivity;
import com.ixderen.read.novellink.newreader.Reading;
import com.ixderen.read.novellink.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The last page of a book opens its recommendations; start read opens the one shown. */
@RunWith(RobolectricTestRunner.class)
public class BookEndTest {
    private StubServer server;
    private final Host host = new Host();

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void startReadOpensTheRecommendationShownAfterSwipingAwayAndBack() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
        // A new user's turn into 10104 is stopped at a preview, so the reader only gets to 10105
        // for a user the server lets read.
        server.makeVip(Integer.parseInt(Utils.getUID(host.current())));
        ReadActivity reader = Reading.openFromShelf(host, "The Lighthouse Letters");
        // Ids are 1010 followed by 1 to 5, so 10101 through 10105, the last chapter.
        for (int c = 1; c <= 5; c++) Reading.turnTo(host, reader, "1010" + c);
        assertEquals("10105", reader.mPageLoader.mCurChapter_id);

        // One more turn past the end of 10105 opens the recommendations, not a further chapter.
        Reading.turn(host, reader);
        // The adapter check makes the wait cover the loaded recommendations as well as the
        // activity.
        assertTrue(host.runUntil(() -> host.current() instanceof BookEndRecommendActivity
                && ((BookEndRecommendActivity) host.current()).mContentViewPage.getAdapter() != null, 10000));
        BookEndRecommendActivity end = (BookEndRecommendActivity) host.current();
        assertTrue(server.requested.contains("/book/special"));
        // Four recommendations; item 0 shows Summer on Juniper Street and item 1 The Ember Crown.
        assertEquals(4, end.mContentViewPage.getAdapter().getItemCount());
        assertTrue(host.runUntil(() -> Reading.shown(end.mContentViewPage, "Summer on Juniper Street") != null, 5000));

        // to the next recommendation and back, the covers in step
        swipe(end, end.mContentViewPage, true);
        assertTrue(host.runUntil(() -> Reading.shown(end.mContentViewPage, "The Ember Crown") != null, 5000));
        swipe(end, end.mContentViewPage, false);
        // After the swipe back, the cover pager is on item 0 as well.
        assertEquals(0, end.mCoverViewPager.getCurrentItem());

        end.findViewById(R.id.activity_book_info_start_read).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof ReadActivity && host.current() != reader
                && ((ReadActivity) host.current()).mPageLoader.mCurPage != null, 10000));
        ReadActivity next = (ReadActivity) host.current();
        assertEquals("102", next.baseBook.getBook_id());
        assertEquals("Summer on Juniper Street", next.mPageLoader.mCurPage.titleLines.get(0));
        BaseBook shelved = LitePal.where("book_id = ?", "102").findFirst(BaseBook.class);
        assertNotNull(shelved);
        // Starting to read also stores book 102 with isAddBookSelf 1, which puts it on the shelf.
        assertEquals(1, shelved.isAddBookSelf());
        assertTrue(host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    /** Once the page's preview has come, a finger across it, to the next recommendation or back; both pagers
     *  come to rest on it. */
    private void swipe(BookEndRecommendActivity end, ViewPager2 pager, boolean next) {
        // host.settle runs pending work first; the target is taken from the current item before
        // the drag, so 0 becomes 1 forward and 1 becomes 0 back.
        host.settle();
        int target = pager.getCurrentItem() + (next ? 1 : -1);
        float w = pager.getWidth(), y = pager.getHeight() / 2f;
        // For a 1000-wide pager, going forward drags from 900 to 100 at mid height, right to left;
        // going back drags from 100 to 900.
        Reading.drag(pager, next ? w * 0.9f : w * 0.1f, y, next ? w * 0.1f : w * 0.9f, y);
        // Waits for scrolling to stop, with both the content pager and mCoverViewPager on the
        // target.
        assertTrue(host.runUntil(() -> pager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE
                && pager.getCurrentItem() == target && end.mCoverViewPager.getCurrentItem() == target, 5000));
    }
}
