package com.ixderen.read.novellink.bean;

import java.io.Serializable;

/**
 * A store banner: its image, and what a tap does (action 1: open the book content with its name
 * and cover; action 2: open the link content).
 */
public class BannerItemStore implements Serializable {
    private String id;
    private String image;
    private int action;
    private String content;
    private String bookName;
    private String bookCover;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookCover() {
        return bookCover;
    }
}
