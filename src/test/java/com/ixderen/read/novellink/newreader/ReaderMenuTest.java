/*
 * Walks the reader's menu in one test. A tap in the page's center shows the top and bottom menus.
 * The settings dialog changes the text size and page mode, and the catalog dialog opens a chapter
 * in a new ReadActivity. The server is started at the start of the test, and tearDown stops it and
 * clears the property.
 */
package com.ixderen.read.novellink.newreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ixderen.read.novellink.Host;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.newreader.animation.SimulationPageAnim;
import com.ixderen.read.novellink.newreader.dialog.CatalogDialog;
import com.ixderen.read.novellink.newreader.dialog.SettingDialog;
import com.ixderen.read.novellink.newreader.manager.ReadSettingManager;
import com.ixderen.read.novellink.newreader.page.PageView;
import com.ixderen.read.novellink.newreader.page.TxtPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The reader's menu, its settings and its catalog. */
@RunWith(RobolectricTestRunner.class)
public class ReaderMenuTest {
    private StubServer server;
    private final Host host = new Host();

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void theMenuSetsTheTextSizeAndPageModeAndTheCatalogJumpsToAChapter() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
        ReadActivity reader = Reading.openFromShelf(host, "The Lighthouse Letters");
        PageView page = reader.mPvPage;

        // A tap in the middle of the page opens the menus.
        Reading.tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.activity_read_top_menu).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.activity_read_bottom_view).getVisibility());

        // settings: a larger text pages the chapter again; flip turns pages as a sheet
        reader.findViewById(R.id.tv_setting_ll).performClick();
        host.run(100);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof SettingDialog && settings.isShowing());
        // The current page is kept so the next check can tell whether the chapter was paged again.
        TxtPage before = reader.mPageLoader.mCurPage;
        settings.findViewById(R.id.tv_add).performClick();
        host.run(100);
        // One tap on tv_add sets the stored size to 17.
        assertEquals(17, ReadSettingManager.getInstance().getTextSize());
        // A different page object shows that the chapter was paged again at the new size.
        assertNotSame(before, reader.mPageLoader.mCurPage);
        settings.findViewById(R.id.flip_ll).performClick();
        host.run(100);
        assertTrue(page.mPageAnim instanceof SimulationPageAnim);
        // flip_view marks the chosen mode in the dialog.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.flip_view).getVisibility());
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back closes the settings dialog but leaves the reader running.
        assertTrue(!settings.isShowing() && !reader.isFinishing());

        // the catalog: the third chapter opens in a new reader
        reader.findViewById(R.id.tv_directory_ll).performClick();
        Dialog catalog = ShadowDialog.getLatestDialog();
        assertTrue(catalog instanceof CatalogDialog && catalog.isShowing());
        ListView list = catalog.findViewById(R.id.catalog_list);
        // The catalog fills in asynchronously, so the test waits up to 5 s for all six rows.
        assertTrue(host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 5000));
        // Clicks the row at position 3; the check below expects it to open chapter 10103.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        // Waits up to 10 s for a different ReadActivity that shows chapter 10103.
        assertTrue(host.runUntil(() -> host.current() instanceof ReadActivity && host.current() != reader
                && "10103".equals(((ReadActivity) host.current()).mPageLoader.mCurChapter_id), 10000));
        // The old reader finishes, so the jump replaces it rather than stacking a second reader.
        assertTrue(reader.isFinishing());
        assertTrue(host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }
}
