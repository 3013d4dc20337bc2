package com.ixderen.read.novellink.bean;

import com.ixderen.read.novellink.newreader.manager.ChapterManager;
import com.ixderen.read.novellink.utils.FileManager;

import org.litepal.crud.LitePalSupport;

/**
 * A chapter of a book's catalog (chapter/catalog), stored per book: its id and title, its place
 * (display_order, the ids of the chapters before and after it), is_preview "1" while only its
 * preview may be read, and what the last chapter/text answer said of it. Its text is cached in a
 * file (localChapterPath).
 */
public class ChapterItem extends LitePalSupport {
    private String book_id;
    private String chapter_id;
    private String chapter_title;
    public int display_order;
    public String is_preview;
    private String next_chapter_id;
    private String pre_chapter_id;
    private String chapter_path;
    private String update_time;
    private String coins;
    private String coupons;
    private String chapter_price;
    private String coins_enough;
    private String show_task;
    /** The text of the last chapter/text answer (the preview of a locked chapter). */
    public String chapter_text;

    /**
     * The book's first page, put before its first chapter: its id is the book id followed by
     * ChapterManager.First_Page_Chapter_ID ("-5"), it has no chapter before it (Pre_Not_Exit_Id,
     * "-1") and the book's first chapter after it; its title is the book's name.
     */
    public static ChapterItem createFirstPageChapter(ChapterItem first, String bookName) {
        ChapterItem item = new ChapterItem();
        item.book_id = first.book_id;
        item.chapter_id = first.book_id + ChapterManager.First_Page_Chapter_ID;
        item.chapter_title = bookName;
        item.is_preview = "0";
        item.pre_chapter_id = ChapterManager.Pre_Not_Exit_Id;
        item.next_chapter_id = first.chapter_id;
        return item;
    }

    /** The cache file of the chapter's text. */
    public String localChapterPath() {
        return FileManager.getSDCardRoot() + "book/" + book_id + "/" + chapter_id + ".txt";
    }

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public String getIs_preview() {
        return is_preview;
    }

    public void setIs_preview(String is_preview) {
        this.is_preview = is_preview;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public String getPre_chapter_id() {
        return pre_chapter_id;
    }

    public void setPre_chapter_id(String pre_chapter_id) {
        this.pre_chapter_id = pre_chapter_id;
    }

    public void setChapter_path(String chapter_path) {
        this.chapter_path = chapter_path;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public void setChapter_price(String chapter_price) {
        this.chapter_price = chapter_price;
    }

    public void setCoins_enough(String coins_enough) {
        this.coins_enough = coins_enough;
    }

    public void setShow_task(String show_task) {
        this.show_task = show_task;
    }
}
