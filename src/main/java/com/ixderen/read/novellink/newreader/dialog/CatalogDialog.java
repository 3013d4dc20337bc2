/*
 * Shows a book's chapter list in a dialog at the start edge of the screen. The constructor sets up
 * the window, colours and header, then fills the list from ChapterManager's in-memory chapters
 * when they belong to this book, or else from loadChapterList's callback. Header and chapter taps
 * go to the CatalogDialogInterface passed in, along with the dialog itself.
 */
package com.ixderen.read.novellink.newreader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.adapter.ChapterAdapter;
import com.ixderen.read.novellink.bean.ChapterItem;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.newreader.ReadActivity;
import com.ixderen.read.novellink.newreader.manager.ChapterManager;
import com.ixderen.read.novellink.newreader.manager.ReadSettingManager;

import java.util.List;

/**
 * The book's chapter list from the left edge: the book's name on top (tap: book info), then the
 * chapters with the current one marked and in view; a tap on a chapter hands its id on.
 */
public class CatalogDialog extends Dialog {
    private final BaseBook mBook;
    private final String mCurrentChapterId;
    private final int mDisplayOrder;
    private final CatalogDialogInterface mListener;
    private final ListView mListView;

    public CatalogDialog(Activity activity, BaseBook book, String currentChapterId, int displayOrder, CatalogDialogInterface listener) {
        super(activity);
        mBook = book;
        mCurrentChapterId = currentChapterId;
        mDisplayOrder = displayOrder;
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_catalog);
        Window window = getWindow();
        window.setGravity(Gravity.START);
        // Four fifths of the screen width and the full height: on a 1080-pixel-wide screen the
        // dialog is 864 pixels wide.
        window.setLayout(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // night colours only in the reader, as ChapterAdapter does for the rows
        boolean night = activity instanceof ReadActivity && ReadSettingManager.getInstance().isNightMode();
        // The layout background and the book name's colour switch together; any other activity
        // always gets white and black.
        findViewById(R.id.catalog_layout).setBackgroundColor(activity.getResources().getColor(night ? R.color.color_2a2c33 : R.color.white));
        TextView nameView = findViewById(R.id.catalog_book_name);
        nameView.setText(book.getName());
        nameView.setTextColor(activity.getResources().getColor(night ? R.color.color_D4CFCF : R.color.black));
        // mListView is set before either fill path runs, since showChapters needs it even if the
        // callback answers at once.
        mListView = findViewById(R.id.catalog_list);
        findViewById(R.id.catalog_book_info).setOnClickListener(v -> mListener.onInfoClick(this, mBook));

        ChapterManager manager = ChapterManager.getInstance();
        // The cached list is used only for the same book id and when it is not empty; otherwise
        // the chapters are loaded.
        if (manager.mBaseBook != null && book.getBook_id().equals(manager.mBaseBook.getBook_id())
                && !manager.mChapterList.isEmpty()) {
            showChapters(manager.mChapterList);
        } else {
            manager.loadChapterList(false, book.getBook_id(), catalog -> {
                // A null catalog or chapter list leaves the list empty, with only the header
                // shown.
                if (catalog != null && catalog.chapter_list != null) showChapters(catalog.chapter_list);
            });
        }
    }

    private void showChapters(List<ChapterItem> chapters) {
        ChapterAdapter adapter = new ChapterAdapter(getContext(), chapters, chapters.size());
        adapter.setCurrent_chapter_id(mCurrentChapterId);
        mListView.setAdapter(adapter);
        // mDisplayOrder is taken as a list position, scrolling the current chapter into view.
        mListView.setSelection(mDisplayOrder);
        mListView.setOnItemClickListener((parent, view, position, id) ->
                mListener.onItemClick(this, chapters.get(position).getChapter_id()));
    }

    public interface CatalogDialogInterface {
        void onInfoClick(CatalogDialog dialog, BaseBook book);

        void onItemClick(CatalogDialog dialog, String chapterId);
    }
}
