/*
 * Tests PageLoader with no server. open() fills the ChapterManager singleton with chapters parsed
 * from JSON and given their text. It then builds a 540x960 PageView and pages the first chapter.
 * Clearing mReadingManager first makes getInstance build a new manager, so chapters from an
 * earlier test do not carry over.
 */
package com.ixderen.read.novellink.newreader.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixderen.read.novellink.bean.ChapterItem;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.newreader.manager.ChapterManager;
import com.ixderen.read.novellink.utils.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader's page engine: a chapter's text paged by the view size, and turning into the next chapter. */
@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {

    /**
     * Forty paragraphs with a blank line after every tenth, ending in a line with no newline, give
     * more text than one page holds.
     */
    private static String chapterText() {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 40; i++) {
            text.append("Paragraph ").append(i).append(": the rain kept falling on the old town while she read on.\n");
            if (i % 10 == 0) text.append("\n");
        }
        return text.append("The end of the chapter.").toString();
    }

    /** Opens book 7 in a 540x960 page view at its first chapter, the chapters as the catalog gives them. */
    private static PageLoader open(String... texts) {
        ChapterManager.mReadingManager = null;
        ChapterManager manager = ChapterManager.getInstance();
        for (int i = 0; i < texts.length; i++) {
            // The JSON builds each ChapterItem the way the catalog would, with ids 1 to n.
            ChapterItem chapter = HttpUtils.getGson().fromJson("{\"book_id\":\"7\",\"chapter_id\":\"" + (i + 1)
                    + "\",\"chapter_title\":\"Chapter " + (i + 1) + "\",\"is_preview\":\"0\"}", ChapterItem.class);
            // The text is set directly, so no download is needed.
            chapter.chapter_text = texts[i];
            manager.mChapterList.add(chapter);
        }
        BaseBook book = new BaseBook();
        book.setBook_id("7");
        book.setName("Rain");
        manager.mBaseBook = book;
        manager.setCurrentChapter(manager.mChapterList.get(0));
        PageView view = new PageView(RuntimeEnvironment.getApplication());
        PageLoader loader = view.getPageLoader(null, book);
        // The size is set before refreshChapterList, so the pages are laid out for 540x960.
        view.initScreenSize(540, 960);
        loader.refreshChapterList();
        return loader;
    }

    @Test
    public void chapterTextIsPagedWholeAndInOrder() {
        String text = chapterText();
        PageLoader loader = open(text);
        assertTrue(loader.mCurPageList.size() > 1);
        // getChapterContent joins the pages back into text, and equality shows nothing was lost,
        // repeated or reordered.
        assertEquals(text, ChapterManager.getInstance().getChapterContent(loader.mCurPageList));
    }

    @Test
    public void turningPastTheLastPageOpensTheNextChapter() {
        PageLoader loader = open(chapterText(), "A short second chapter.");
        int pages = loader.mCurPageList.size();
        // With pages = N, N-1 turns reach the last page of chapter 1.
        for (int i = 1; i < pages; i++) {
            assertTrue(loader.nextPage());
        }
        assertEquals("1", loader.mCurChapter_id);
        // One more turn crosses into chapter 2 and lands on its first page.
        assertTrue(loader.nextPage());
        assertEquals("2", loader.mCurChapter_id);
        assertEquals(0, loader.mCurPage.position);
        assertEquals("A short second chapter.", loader.mCurPage.getLineTexts());
        // The manager's current chapter follows the loader.
        assertEquals("2", ChapterManager.getInstance().getCurrentChapter().getChapter_id());
    }
}
