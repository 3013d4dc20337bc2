package com.ixderen.read.novellink;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchShelfCheck {
    @Test
    public void shelf() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        Host host = new Host();
        host.launch();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 30000));
        host.run(1000);
        MainActivity main = (MainActivity) host.current();
        main.findViewById(R.id.home_novel_layout).performClick();
        host.run(500);
        GridView grid = main.findViewById(R.id.bookShelf);
        System.out.println("SHELF count " + grid.getAdapter().getCount() + " children " + grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.shelfitem_title)).getText());
        grid.getChildAt(0).performLongClick();
        host.run(300);
        System.out.println("delete bar " + main.findViewById(R.id.shelf_book_delete_btn).getVisibility() + " text " + ((TextView) main.findViewById(R.id.shelf_book_delete_del)).getText());
        main.findViewById(R.id.shelf_book_delete_btn).performClick();
        host.run(300);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d);
        d.findViewById(R.id.confirm_text).performClick();
        host.run(500);
        GridView grid2 = main.findViewById(R.id.bookShelf);
        System.out.println("after delete count " + grid2.getAdapter().getCount() + " bar " + main.findViewById(R.id.shelf_book_delete_btn).getVisibility());
        System.out.println("db shelf " + org.litepal.LitePal.where("isAddBookSelf = ?", "1").find(com.ixderen.read.novellink.book.been.BaseBook.class).size());
        server.stop();
    }
}
