/*
 * One category list row kept as read-only strings, exposed only through getters.
 */
package com.ixderen.read.novellink.bean;

/**
 * A book row of a category list.
 */
public class OptionBeen {
    private String cover;
    private String name;
    private String description;
    private String author;
    /**
     * Kept as text, not a number, so callers must parse it before comparing or sorting.
     */
    private String hot_num;

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public String getHot_num() {
        return hot_num;
    }
}
