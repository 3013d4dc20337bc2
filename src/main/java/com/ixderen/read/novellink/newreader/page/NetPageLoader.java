/*
 * Supplies PageLoader with chapters from ChapterManager's shared chapter list, in that list's
 * order. refreshChapterList loads the list when it is empty, then openCurrent chooses the chapter
 * and finds its text, fetching it once before falling back to chapter "0". A chapter's text comes
 * from its local file, or from text kept in memory for non-preview chapters. Each time a chapter
 * opens, it becomes ChapterManager's current chapter and its missing neighbours are prefetched.
 */
package com.ixderen.read.novellink.newreader.page;

import com.ixderen.read.novellink.bean.ChapterItem;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.newreader.ReadActivity;
import com.ixderen.read.novellink.newreader.manager.ChapterManager;
import com.ixderen.read.novellink.utils.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Page loader over ChapterManager: the chapters of its list, their text from the chapter file
 * (written when a readable chapter is downloaded) or from the chapter fetched in this session.
 * A locked neighbour (is_preview "1") is never opened: the turn stops and asks for the purchase.
 */
public class NetPageLoader extends PageLoader {

    public NetPageLoader(ReadActivity activity, PageView pageView, BaseBook book) {
        super(activity, pageView, book);
    }

    @Override
    public void refreshChapterList() {
        final ChapterManager manager = ChapterManager.getInstance();
        // The list is already loaded, so open at once without asking ChapterManager again.
        if (!manager.mChapterList.isEmpty()) {
            openCurrent();
            return;
        }
        manager.loadChapterList(false, mBook.getBook_id(), catalog -> {
            // Opens only when the load returned a catalog and filled the list; otherwise nothing
            // is opened.
            if (catalog != null && !manager.mChapterList.isEmpty()) openCurrent();
        });
    }

    private void openCurrent() {
        final ChapterManager manager = ChapterManager.getInstance();
        ChapterItem current = manager.getCurrentChapter();
        // The manager's current chapter is used only while it is in the list; otherwise the book's
        // saved chapter id, or "0" when none is saved.
        if (current == null || indexOf(current) < 0) {
            current = manager.getChapter(mBook.getCurrent_chapter_id() == null ? "0" : mBook.getCurrent_chapter_id());
        }
        final ChapterItem chapter = current;
        String text = getChapterText(chapter);
        if (text != null) {
            openChapter(chapter, text, getSavedStart(chapter));
            return;
        }
        // No text yet: fetch it, then decide by reading the text again rather than by the
        // callback's value.
        manager.notfindChapter(true, chapter, value -> {
            String fetched = getChapterText(chapter);
            if (fetched != null) {
                openChapter(chapter, fetched, getSavedStart(chapter));
            } else {
                // not readable: the book's first page, as ChapterManager.openBook falls back to
                ChapterItem first = manager.getChapter("0");
                // The fallback opens at offset 0 with empty text when chapter "0" has none.
                openChapter(first, getChapterText(first) == null ? "" : getChapterText(first), 0);
            }
        });
    }

    private int indexOf(ChapterItem chapter) {
        List<ChapterItem> list = ChapterManager.getInstance().mChapterList;
        for (int i = 0; i < list.size(); i++) {
            // Matched by chapter id, not identity, so another ChapterItem object for the same
            // chapter is found.
            if (list.get(i).getChapter_id().equals(chapter.getChapter_id())) return i;
        }
        return -1;
    }

    @Override
    protected ChapterItem getChapter(int offset) {
        List<ChapterItem> list = ChapterManager.getInstance().mChapterList;
        int index = indexOf(bookChapter);
        // Out of range gives null, e.g. offset -1 on the first chapter, which PageLoader treats as
        // the start of the book.
        if (index < 0 || index + offset < 0 || index + offset >= list.size()) return null;
        return list.get(index + offset);
    }

    @Override
    protected String getChapterText(ChapterItem chapter) {
        if (isFirstPageChapter(chapter)) return "";
        String path = chapter.localChapterPath();
        if (FileManager.isExist(path)) {
            File file = new File(path);
            // The file is read whole; if it turns out shorter, only the bytes read are decoded,
            // with the platform default charset.
            byte[] data = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) break;
                    read += n;
                }
                return new String(data, 0, read);
            } catch (IOException e) {
                // A read failure looks the same as missing text, so the caller fetches again.
                return null;
            }
        }
        // In-memory text counts only for chapters whose is_preview is "0".
        if ("0".equals(chapter.getIs_preview()) && chapter.chapter_text != null) {
            return chapter.chapter_text;
        }
        return null;
    }

    @Override
    protected void requestChapter(ChapterItem chapter) {
        if ("1".equals(chapter.getIs_preview())) {
            // Locked: no fetch; the flag makes PageView ask for the purchase.
            isShowPurchase = true;
            return;
        }
        ChapterManager.getInstance().notfindChapter(true, chapter, value -> {
            // The turn has already returned false; a failed fetch only raises the purchase prompt.
            if (!value) isShowPurchase = true;
        });
    }

    /** Makes the chapter ChapterManager's current one and fetches the neighbours not known yet. */
    @Override
    protected void onChapterOpened() {
        ChapterManager.getInstance().setCurrentChapter(bookChapter);
        // Visits offsets -1 and +1 only, skipping neighbours whose text is already in memory or on
        // disk.
        for (int offset = -1; offset <= 1; offset += 2) {
            ChapterItem chapter = getChapter(offset);
            if (chapter != null && chapter.chapter_text == null && getChapterText(chapter) == null) {
                ChapterManager.getInstance().notfindChapter(false, chapter, null);
            }
        }
    }
}
