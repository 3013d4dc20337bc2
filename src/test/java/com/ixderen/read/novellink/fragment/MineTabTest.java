/*
 * A Robolectric test of the mine tab for a new user on a stub server, covering the default
 * nickname, the VIP texts and a feedback dot that starts hidden. It sends feedback from the
 * feedback screen and has the stub server reply. It then takes the main activity through pause,
 * stop, restart and resume. The dot must show, the feedback screen must list the reply, and going
 * back must hide the dot again.
 */
package com.ixderen.read.novellink.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderen.read.novellink.Host;
import com.ixderen.read.novellink.MainActivity;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.FeedBackPostActivity;
import com.ixderen.read.novellink.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private StubServer server;
    private final Host host = new Host();

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void theMineTabShowsTheProfileAndTheFeedbackDotFollowsAReply() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
        MainActivity main = (MainActivity) host.current();
        main.findViewById(R.id.home_mine_layout).performClick();
        String uid = Utils.getUID(main);
        // A new user's nickname is Reader followed by the uid.
        assertEquals("Reader" + uid, text(main, R.id.fragment_mine_user_info_nickname));
        assertEquals("VIP not activated", text(main, R.id.fragment_mine_user_id));
        assertEquals("Become a VIP to unlock every chapter", text(main, R.id.subscribe_text));
        // Kept as a view so its visibility can still be polled after the activity restarts.
        View dot = main.findViewById(R.id.feedback_indicator);
        assertEquals(View.GONE, dot.getVisibility());

        // a question from the feedback screen, and support answers it
        main.findViewById(R.id.fragment_mine_user_info_tasklayout_set).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof FeedBackPostActivity, 10000));
        ((EditText) host.current().findViewById(R.id.activity_feedback_content)).setText("Chapter 3 does not load");
        // The title bar button sends the feedback; the return to main is awaited before the server
        // replies.
        host.current().findViewById(R.id.comment_titlebar_add_feedback).performClick();
        assertTrue(host.runUntil(() -> host.current() == main, 10000));
        // host.settle runs pending work before the stub server replies, and replyFeedback must
        // report true.
        host.settle();
        assertTrue(server.replyFeedback(Integer.parseInt(uid), "Fixed, thanks"));

        // back to the app later: the dot shows until the reply is read
        host.controllerOf(main).pause().stop();
        host.controllerOf(main).restart().resume();
        assertTrue(host.runUntil(() -> dot.getVisibility() == View.VISIBLE, 10000));
        main.findViewById(R.id.fragment_mine_user_info_tasklayout_set).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof FeedBackPostActivity
                && ((FeedBackPostActivity) host.current()).getFeedbackAdapter().getData().size() == 1, 10000));
        // The one entry carries support's reply.
        assertEquals("Fixed, thanks", ((FeedBackPostActivity) host.current()).getFeedbackAdapter().getData().get(0).getReply());
        host.current().onBackPressed();
        // Reading the reply clears the dot, and no dialog may be left in Utils.mDialog.
        assertTrue(host.runUntil(() -> host.current() == main && dot.getVisibility() == View.GONE && Utils.mDialog == null, 10000));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
