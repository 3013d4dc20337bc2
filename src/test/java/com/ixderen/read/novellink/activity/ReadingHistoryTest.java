/*
 * A Robolectric test of the reading history screen, run against a stub server. Three books have
 * their chapters read through direct chapter/text posts, so the server records them before the
 * history is opened from the mine tab. A long press puts the list into selection mode, the first
 * two rows are selected, and they are deleted. The deletion is checked in the list, on the delete
 * button, and through a fresh read-log request to the server.
 */
package com.ixderen.read.novellink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixderen.read.novellink.Host;
import com.ixderen.read.novellink.MainActivity;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.HttpWait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The reading history. */
@RunWith(RobolectricTestRunner.class)
public class ReadingHistoryTest {
    private StubServer server;
    private final Host host = new Host();

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void theBooksReadAreListedAndTwoRecordsAreDeleted() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
        MainActivity main = (MainActivity) host.current();
        // Each chapter id is the book id followed by 01, so book 101 gives 10101.
        for (String book : new String[]{"101", "102", "103"}) {
            ReaderParams read = new ReaderParams(main);
            read.putExtraParams("book_id", book);
            read.putExtraParams("chapter_id", book + "01");
            HttpWait.post("https://api.reader.example/chapter/text", read);
        }
        main.findViewById(R.id.home_mine_layout).performClick();
        main.findViewById(R.id.fragment_mine_reading_history).performClick();
        // Waits for all three rows to be laid out as well as for the activity.
        assertTrue(host.runUntil(() -> host.current() instanceof ReadingHistoryActivity
                && ((ListView) host.current().findViewById(R.id.reading_history_list)).getChildCount() == 3, 10000));
        ListView list = host.current().findViewById(R.id.reading_history_list);
        // Rows come in reverse reading order: 103, read last, is on top and 101 at the bottom, as
        // the check of what remains after the deletion confirms.
        assertEquals("The Ember Crown", name(list, 0));
        assertEquals("Summer on Juniper Street", name(list, 1));
        assertEquals("The Lighthouse Letters", name(list, 2));

        // The long press starts selection mode, and host.run(100) lets it take effect, so the
        // plain clicks that follow select the top two rows.
        list.getChildAt(0).findViewById(R.id.lin).performLongClick();
        host.run(100);
        list.getChildAt(0).findViewById(R.id.lin).performClick();
        list.getChildAt(1).findViewById(R.id.lin).performClick();
        host.current().findViewById(R.id.shelf_book_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();
        // Both the one remaining row and the del-read-log request are awaited, so the server has
        // been asked before its log is fetched below.
        assertTrue(host.runUntil(() -> list.getChildCount() == 1 && server.requested.contains("/user/del-read-log"), 10000));
        assertEquals("The Lighthouse Letters", name(list, 0));
        // With nothing left selected, the delete button is hidden again.
        assertEquals(View.GONE, host.current().findViewById(R.id.shelf_book_delete_btn).getVisibility());
        host.run(300);
        JsonArray left = JsonParser.parseString(HttpWait.post("https://api.reader.example/user/read-log",
                new ReaderParams(main))[0]).getAsJsonObject().getAsJsonArray("list");
        // Only book 101 remains, the row still shown as The Lighthouse Letters.
        assertEquals(1, left.size());
        assertEquals("101", left.get(0).getAsJsonObject().get("book_id").getAsString());
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.book_name)).getText().toString();
    }
}
