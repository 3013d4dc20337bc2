/*
 * Event carrying a book and its chapter list so a catalog can refresh its local data and update
 * the cache; the constructor sets both public fields.
 */
package com.ixderen.read.novellink.newreader.eventbus;

import com.ixderen.read.novellink.bean.ChapterItem;
import com.ixderen.read.novellink.book.been.BaseBook;

import java.util.List;

/**
 * 目录刷新本地数据,以及插入缓存
 */
public class RefreshCatalogChapterList {

    public BaseBook book;

    public List<ChapterItem> bookChapterList;

    public RefreshCatalogChapterList(BaseBook book, List<ChapterItem> bookChapterList) {
        this.book = book;
        this.bookChapterList = bookChapterList;
    }
}
