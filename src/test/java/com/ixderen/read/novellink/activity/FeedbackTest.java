/*
 * Posts feedback with two images through the feedback screen, then pages its history. Ten entries
 * are first posted straight to the server with HttpWait, so after the screen's own post the
 * history holds eleven. The gallery is answered through the picture selector's static listener,
 * and the newest entry is read back from the feedback log. The second half pages the history,
 * refreshes it, makes a load-more hit a server that is gone, then retries on the real one.
 */
package com.ixderen.read.novellink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderen.read.novellink.Host;
import com.ixderen.read.novellink.MainActivity;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.HttpWait;
import com.ixderen.read.novellink.utils.Utils;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Feedback with images, and its history. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private StubServer server;
    private final Host host = new Host();

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void feedbackWithTwoImagesIsPostedAndTheHistoryPages() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
        MainActivity main = (MainActivity) host.current();
        // Posted oldest first, so "Question 1" is the earliest entry.
        for (int i = 1; i <= 10; i++) {
            ReaderParams earlier = new ReaderParams(main);
            earlier.putExtraParams("content", "Question " + i);
            HttpWait.post("https://api.reader.example/user/post-feedback", earlier);
        }
        main.findViewById(R.id.home_mine_layout).performClick();
        main.findViewById(R.id.fragment_mine_user_info_tasklayout_set).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof FeedBackPostActivity, 10000));
        FeedBackPostActivity feedback = (FeedBackPostActivity) host.current();
        feedback.findViewById(R.id.comment_titlebar_add_feedback).performClick();
        // An empty description only shows a toast.
        assertEquals("Please describe your problem", ShadowToast.getTextOfLatestToast());

        // the add tile opens the gallery, which answers with two pictures
        RecyclerView grid = feedback.findViewById(R.id.grid_view);
        // Position 0 of the grid is the add tile.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        // Robolectric records the gallery's start instead of opening it.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) picked.add(picture(name));
        // Answers as the gallery would, handing back two real PNG files.
        PictureSelectionConfig.listener.onResult(picked);
        assertEquals("2", ((TextView) feedback.findViewById(R.id.gris_num)).getText().toString());
        ((EditText) feedback.findViewById(R.id.activity_feedback_content)).setText("The cover does not load");
        feedback.findViewById(R.id.comment_titlebar_add_feedback).performClick();
        // The screen finishes back to main and the loading dialog is gone once the post is
        // answered.
        assertTrue(host.runUntil(() -> host.current() == main && Utils.mDialog == null, 10000));
        // The log lists newest first, so entry 0 is the post just made, with its two images
        // counted.
        JsonObject last = JsonParser.parseString(HttpWait.post("https://api.reader.example/user/feedback-log",
                new ReaderParams(main))[0]).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("The cover does not load", last.get("content").getAsString());
        assertEquals(2, last.get("images").getAsInt());

        // the history: ten on the first page, the eleventh on loading more
        main.findViewById(R.id.fragment_mine_user_info_tasklayout_set).performClick();
        // Eleven entries at ten per page: the first page holds ten, and state None means that load
        // has ended.
        assertTrue(host.runUntil(() -> host.current() instanceof FeedBackPostActivity
                && ((FeedBackPostActivity) host.current()).getFeedbackAdapter().getData().size() == 10
                && ((FeedBackPostActivity) host.current()).getFeedbackLogSmr().getState() == RefreshState.None, 10000));
        FeedBackPostActivity again = (FeedBackPostActivity) host.current();
        again.getFeedbackLogSmr().autoLoadMore();
        assertTrue(host.runUntil(() -> again.getFeedbackAdapter().getData().size() == 11, 10000));
        // Entry 10 is the oldest, "Question 1", as the log runs newest first.
        assertEquals("Question 1", again.getFeedbackAdapter().getData().get(10).getContent());
        // after the last page a refresh lets the list load more again; a load that fails for the
        // network ends its spinner, and the retry asks for the same page
        assertTrue(host.runUntil(() -> again.getFeedbackLogSmr().getState() == RefreshState.None, 10000));
        again.getFeedbackLogSmr().autoRefresh();
        // The refresh reloads only the first page, back to ten.
        assertTrue(host.runUntil(() -> again.getFeedbackAdapter().getData().size() == 10
                && again.getFeedbackLogSmr().getState() == RefreshState.None, 10000));
        // A server started and stopped at once leaves a root where nothing listens.
        StubServer down = StubServer.start(0);
        String gone = down.root();
        down.stop();
        System.setProperty("novellink.server", gone);
        again.getFeedbackLogSmr().autoLoadMore();
        // The load-more spinner starts, then returns to None when the request cannot connect.
        assertTrue(host.runUntil(() -> again.getFeedbackLogSmr().getState() != RefreshState.None, 10000));
        assertTrue(host.runUntil(() -> again.getFeedbackLogSmr().getState() == RefreshState.None, 10000));
        System.setProperty("novellink.server", server.root());
        again.getFeedbackLogSmr().autoLoadMore();
        // The retry asks for the second page again, reaching eleven, neither ten nor twelve.
        assertTrue(host.runUntil(() -> again.getFeedbackAdapter().getData().size() == 11, 10000));

        // text alone: the loading dialog goes with the answer
        ((EditText) again.findViewById(R.id.activity_feedback_content)).setText("Thanks");
        again.findViewById(R.id.comment_titlebar_add_feedback).performClick();
        assertTrue(host.runUntil(() -> ShadowToast.showedToast("Feedback success"), 10000));
        // No image upload is involved, and the loading dialog is cleared by the time the success
        // toast shows.
        assertNull(Utils.mDialog);
    }

    /**
     * Writes a real 8×8 PNG into the app's cache directory and wraps its path and mime type in a
     * LocalMedia, as the gallery hands back.
     */
    private static LocalMedia picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setMimeType("image/png");
        return media;
    }
}
