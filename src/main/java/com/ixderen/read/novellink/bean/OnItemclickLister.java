package com.ixderen.read.novellink.bean;

import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.book.been.ReadHistory;

/**
 * Taps and long presses on the books of the shelf and of the reading history, with the row's
 * position.
 */
public interface OnItemclickLister {
    void onItemClick(BaseBook book, int position);

    void onItemClick(ReadHistory.ReadHistoryBook book, int position);

    void onItemLongClick(ReadHistory.ReadHistoryBook book, int position);

    void onItemLongClick(BaseBook book, int position);
}
