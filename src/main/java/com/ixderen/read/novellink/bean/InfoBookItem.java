package com.ixderen.read.novellink.bean;

import com.ixderen.read.novellink.book.been.StroreBookcLable;

/**
 * A book's details (book/info).
 */
public class InfoBookItem {
    public InfoBook book;

    /**
     * A store book with its details: the first chapter, the long description, the latest chapter
     * label, whether it is finished and its chapter count. It goes to the book info screen as a
     * StroreBookcLable.Book.
     */
    public static class InfoBook extends StroreBookcLable.Book {
        public String description2;
        public String chapterOneTitle;
        public String chapterOneContent;
        public String chapter_label;
        public String finished;
        public int chapter_count;
    }
}
