package com.ixderen.read.novellink.book.been;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A book known on this device: one row per book_id, holding the book's data, the reading record
 * (current_chapter_id) and its place on the shelf (isAddBookSelf = 1 while it is on the shelf,
 * bookselfPosition: the higher, the nearer the top). The server's shelf list (user/book-collect)
 * is parsed into it as well.
 */
public class BaseBook extends LitePalSupport implements Serializable, Comparable<BaseBook> {

    /** The row id (the server's id until the book is saved here). */
    private long id;
    public String book_id;
    private String name;
    private String cover;
    private String author;
    private String description;
    private String copyright;
    private int total_chapter;
    private int recent_chapter;
    private String uid;
    /** The chapter the reader was last on; null before the book is opened. */
    public String current_chapter_id;
    public String Chapter_text;
    /** 1 while the book is on the shelf, 0 otherwise. */
    private int isAddBookSelf;
    private int bookselfPosition;

    /**
     * Puts the book on the shelf (1) or keeps it off (0) and stores it: the row with the same
     * book_id is rewritten, or a new row is added when there is none. The object then holds the
     * row's id.
     */
    public void saveIsexist(int isAddBookSelf) {
        this.isAddBookSelf = isAddBookSelf;
        saveOrUpdate("book_id = ?", book_id);
    }

    /** The shelf order: the highest bookselfPosition first, as the shelf query "bookselfPosition desc". */
    @Override
    public int compareTo(BaseBook other) {
        return Integer.compare(other.bookselfPosition, bookselfPosition);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public int getTotal_Chapter() {
        return total_chapter;
    }

    public void setTotal_Chapter(int total_chapter) {
        this.total_chapter = total_chapter;
    }

    public int getRecentChapter() {
        return recent_chapter;
    }

    public void setRecentChapter(int recent_chapter) {
        this.recent_chapter = recent_chapter;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCurrent_chapter_id() {
        return current_chapter_id;
    }

    public void setCurrent_chapter_id(String current_chapter_id) {
        this.current_chapter_id = current_chapter_id;
    }

    public void setChapter_text(String chapter_text) {
        Chapter_text = chapter_text;
    }

    public int isAddBookSelf() {
        return isAddBookSelf;
    }

    public void setAddBookSelf(int isAddBookSelf) {
        this.isAddBookSelf = isAddBookSelf;
    }

    public void setBookselfPosition(int bookselfPosition) {
        this.bookselfPosition = bookselfPosition;
    }
}
