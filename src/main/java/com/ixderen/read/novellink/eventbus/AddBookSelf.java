package com.ixderen.read.novellink.eventbus;

import com.ixderen.read.novellink.book.been.BaseBook;

/**
 * A book to put on top of the shelf (posted when a book is opened or added).
 */
public class AddBookSelf {
    public BaseBook baseBook;

    public AddBookSelf(BaseBook baseBook) {
        this.baseBook = baseBook;
    }
}
