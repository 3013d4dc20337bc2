/*
 * Feeds the shelf grid from mBookList, the caller's list, which this adapter changes in place on
 * delete. Cells reuse a NovelFragmentNew.ViewHolder kept as the view's tag. In normal mode a
 * cell's tap and long press go to itemListener. The six-argument setDeletable turns on delete
 * mode, seeds the selection, wires the delete bar and redraws the grid. While deletable, a tap
 * toggles the book in checkedBookList and refreshBtn redraws the bar; confirming the dialog calls
 * saveIsexist(0) on each selected book, removes the books from the list and calls
 * deleteBook.success.
 */
package com.ixderen.read.novellink.book.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.OnItemclickLister;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.fragment.NovelFragmentNew;
import com.ixderen.read.novellink.utils.LanguageUtil;
import com.ixderen.read.novellink.view.BaseAlertDialog;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView adapter of the shelf with a delete mode. When deletable, taps toggle books in
 * checkedBookList; otherwise taps and long presses go to itemListener.
 */
public class ShelfAdapterNew extends BaseAdapter {
    OnItemclickLister itemListener;
    /**
     * The same list object the caller passed in, so removals here also change the caller's list.
     */
    private final List<BaseBook> mBookList;
    private final Activity mActivity;
    /**
     * These three views are set only by the six-argument setDeletable, so refreshBtn must not run
     * before it.
     */
    private TextView mDeleteBtn;
    private ImageView novelDelete;
    private LinearLayout shelf_book_delete_btn;
    private boolean mIsDeletable = false;
    /**
     * Public so callers can read the selection; contains and remove match books with
     * BaseBook.equals.
     */
    public List<BaseBook> checkedBookList = new ArrayList<>();

    public ShelfAdapterNew(OnItemclickLister listener, List<BaseBook> bookList, Activity activity) {
        itemListener = listener;
        mBookList = bookList;
        mActivity = activity;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BaseBook book = getItem(i);
        NovelFragmentNew.ViewHolder hView;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_shelf_new, null);
            hView = new NovelFragmentNew.ViewHolder(view);
            // Assigned after the holder is built; both click listeners go on this view.
            hView.shelfitem_layout = view.findViewById(R.id.shelfitem_layout);
            view.setTag(hView);
        } else {
            hView = (NovelFragmentNew.ViewHolder) view.getTag();
        }
        GlideImageLoader.setRadiusCacheImage(mActivity, 4, book.getCover(), view.findViewById(R.id.shelfitem_img));
        ((TextView) view.findViewById(R.id.shelfitem_title)).setText(book.getName());
        if (mIsDeletable) {
            // The whole cell toggles the checkbox; the selection lives in checkedBookList.
            hView.shelfitem_check.setVisibility(View.VISIBLE);
            // The checkbox takes no clicks, so taps reach the cell's listener and the checkbox
            // state comes only from checkedBookList.
            hView.shelfitem_check.setClickable(false);
            // Set again on every bind because a recycled cell may still show another book's check
            // state.
            hView.shelfitem_check.setChecked(checkedBookList.contains(book));
            final NovelFragmentNew.ViewHolder checkHolder = hView;
            // Clears a long-press listener that a recycled cell may keep from normal mode.
            hView.shelfitem_layout.setOnLongClickListener(null);
            hView.shelfitem_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkedBookList.contains(book)) {
                        checkedBookList.remove(book);
                        checkHolder.shelfitem_check.setChecked(false);
                    } else {
                        checkedBookList.add(book);
                        checkHolder.shelfitem_check.setChecked(true);
                    }
                    refreshBtn();
                }
            });
        } else {
            hView.shelfitem_check.setVisibility(View.GONE);
            // Replaced on every bind, so a recycled cell reports its current book and position i.
            hView.shelfitem_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(book, i);
                }
            });
            hView.shelfitem_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemListener.onItemLongClick(book, i);
                    // Returning true consumes the press, so no tap follows the long press.
                    return true;
                }
            });
        }
        return view;
    }

    /**
     * Updates the delete bar from the selection count: grey with 0, white on the main colour
     * with more.
     */
    public void refreshBtn() {
        int length = checkedBookList.size();
        // The format string takes the count, e.g. three selected books put 3 into the text.
        mDeleteBtn.setText(String.format(LanguageUtil.getString(mActivity, R.string.noverfragment_shanchushuji2), length));
        if (length == 0) {
            shelf_book_delete_btn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.lightgray2));
            mDeleteBtn.setTextColor(Color.GRAY);
            novelDelete.setImageResource(R.mipmap.novel_delete);
        } else {
            mDeleteBtn.setTextColor(Color.WHITE);
            shelf_book_delete_btn.setBackgroundResource(R.color.mainColor);
            novelDelete.setImageResource(R.mipmap.novel_delete_co);
        }
    }

    /**
     * Enters or leaves delete mode. The book at position starts selected (a position past the
     * end selects none). Confirming the delete bar takes the selected books off the shelf, both
     * in the list and in the database, then reports success.
     */
    public void setDeletable(boolean isDeletable, ImageView novelDelete, LinearLayout shelfBookDeleteBtn, TextView deleteBtn, int position, NovelFragmentNew.DeleteBook deleteBook) {
        checkedBookList.clear();
        // Selects the pressed book when the position is in range; passing mBookList.size() starts
        // with nothing selected.
        if (position < mBookList.size()) {
            checkedBookList.add(mBookList.get(position));
        }
        mIsDeletable = isDeletable;
        mDeleteBtn = deleteBtn;
        this.novelDelete = novelDelete;
        shelf_book_delete_btn = shelfBookDeleteBtn;
        // Replaced on each call, so only the latest deleteBook callback runs.
        shelf_book_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BaseAlertDialog(mActivity, 1, "", mActivity.getString(R.string.delete_shelf_book), new BaseAlertDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        // With nothing selected, confirming does nothing and success is not
                        // called.
                        if (checkedBookList.isEmpty()) {
                            return;
                        }
                        for (BaseBook book : checkedBookList) {
                            // Each selected book gets saveIsexist(0) before it leaves the list.
                            book.saveIsexist(0);
                        }
                        // removeAll matches with equals, so every shelf entry equal to a selected
                        // book is removed.
                        mBookList.removeAll(checkedBookList);
                        checkedBookList.clear();
                        // No notifyDataSetChanged runs here, so the grid shows the removals only
                        // after the caller redraws it.
                        deleteBook.success();
                    }
                }).show();
            }
        });
        // Redraws every cell so the checkboxes show or hide, then sets the bar from the seeded
        // count.
        notifyDataSetChanged();
        refreshBtn();
    }

    /**
     * Changes the mode without redrawing or touching the delete bar; cells hide their checkboxes
     * only after the caller calls notifyDataSetChanged.
     */
    public void setDeletable(boolean isDeletable) {
        checkedBookList.clear();
        mIsDeletable = isDeletable;
    }

    public boolean isDeletable() {
        return mIsDeletable;
    }

    @Override
    public int getCount() {
        return mBookList.size();
    }

    @Override
    public BaseBook getItem(int i) {
        return mBookList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift after a delete.
        return i;
    }
}
