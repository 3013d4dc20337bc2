package com.ixderen.read.novellink.newreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.ixderen.read.novellink.Host;
import com.ixderen.read.novellink.newreader.dialog.SubscribeDialog;
import com.ixderen.read.novellink.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.StubServer;

/** A preview chapter stops the turn and offers the subscription; a user the server lets read reads on. */
@RunWith(RobolectricTestRunner.class)
public class LockedChapterTest {
    private StubServer server;
    private final Host host = new Host();

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void theFirstLockedChapterOffersTheSubscriptionAndOpensOnceReadable() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
        ReadActivity reader = Reading.openFromShelf(host, "The Lighthouse Letters");
        Reading.turnTo(host, reader, "10103");
        assertEquals("10103", reader.mPageLoader.mCurChapter_id);

        // chapter 4 is a preview: the page stays and the offer opens
        host.run(300);
        Reading.turn(host, reader);
        assertTrue(host.runUntil(() -> offer(reader) != null, 5000));
        assertEquals("10103", reader.mPageLoader.mCurChapter_id);
        assertTrue(server.requested.contains("/pay/subscribe-pop-center"));
        offer(reader).dismiss();

        // the server now lets this user read: the turn goes on into chapter 4, whole
        server.makeVip(Integer.parseInt(Utils.getUID(reader)));
        int offers = Collections.frequency(server.requested, "/pay/subscribe-pop-center");
        Reading.turn(host, reader);
        // the server lets it through and the chapter is fetched; the next turn opens it
        host.settle();
        Reading.turn(host, reader);
        assertTrue(host.runUntil(() -> "10104".equals(reader.mPageLoader.mCurChapter_id), 10000));
        assertTrue(reader.mPageLoader.mCurPage.getLineTexts().endsWith("She asked if he would show her how to do it."));
        assertEquals(offers + 1, Collections.frequency(server.requested, "/pay/subscribe-pop-center"));
        assertEquals(null, offer(reader));
        assertTrue(host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    /** The subscription offer shown over the reader, or null. */
    private static SubscribeDialog offer(ReadActivity reader) {
        for (Fragment f : reader.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubscribeDialog && ((SubscribeDialog) f).getDialog() != null
                    && ((SubscribeDialog) f).getDialog().isShowing()) return (SubscribeDialog) f;
        }
        return null;
    }
}
