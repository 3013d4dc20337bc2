package com.ixderen.read.novellink.bean;

/**
 * A book found by a search.
 */
public class SearchItem {
    private String cover;
    private String name;

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }
}
