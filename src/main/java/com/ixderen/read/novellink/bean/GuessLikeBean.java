package com.ixderen.read.novellink.bean;

import com.ixderen.read.novellink.book.been.StroreBookcLable;

import java.util.List;

/**
 * The next page of the store's "guess you like" row (book/store with page_num).
 */
public class GuessLikeBean {
    private List<StroreBookcLable.Book> list;

    public List<StroreBookcLable.Book> getList() {
        return list;
    }
}
