package com.ixderen.read.novellink.newreader.bean;

import com.ixderen.read.novellink.bean.ChapterItem;

import java.util.List;

/**
 * A book's catalog (chapter/catalog): its name, author, copyright, chapter count and chapters.
 * Built from the stored chapters alone when the book's catalog is read from the database.
 */
public class BookChapterCatalog {
    public int chapter_count;
    public String name;
    public String copyright;
    public String author;
    public List<ChapterItem> chapter_list;

    public BookChapterCatalog(List<ChapterItem> chapter_list) {
        this.chapter_list = chapter_list;
    }
}
