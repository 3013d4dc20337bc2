package com.ixderen.read.novellink.newreader.bean;

/**
 * Receives a book's catalog, or null when none could be had.
 */
public interface GetBookChapterListCallBack {
    void getBookChapterList(BookChapterCatalog bookChapterCatalog);
}
