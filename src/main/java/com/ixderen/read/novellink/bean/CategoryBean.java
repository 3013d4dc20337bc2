package com.ixderen.read.novellink.bean;

import java.io.Serializable;

/**
 * A store category: one tab of the store, by its id (the "cid" of book/store) and name.
 */
public class CategoryBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
