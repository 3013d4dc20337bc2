/*
 * Event asking the reader to refresh the current chapter when its cache file turns out to be
 * missing.
 */
package com.ixderen.read.novellink.newreader.eventbus;

import android.app.Activity;

import com.ixderen.read.novellink.bean.ChapterItem;

import java.util.List;

/**
 *
 * 阅读发现缓存文件丢了时,拿刷新当前章节
 */
public class RefreshPageFactoryChapter {

    public ChapterItem bookChapter;
    public Activity activity;
    public List<ChapterItem> bookChapterList;

    /**
     * Leaves bookChapterList null.
     */
    public RefreshPageFactoryChapter(ChapterItem bookChapter, Activity activity) {
        this.bookChapter = bookChapter;
        this.activity = activity;

    }

    /**
     * Leaves activity null, so a receiver has to check which of the two fields is set.
     */
    public RefreshPageFactoryChapter(List<ChapterItem> bookChapterList, ChapterItem bookChapter) {
        this.bookChapter = bookChapter;
        this.bookChapterList = bookChapterList;
    }

}
