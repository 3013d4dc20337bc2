/*
 * Stores a local book as a LitePal-persisted record holding a display name and a file path.
 * Equality and hashing use only the path, so two Book objects for the same file count as the same
 * book in sets and maps, even if their names differ.
 */
package com.ixderen.read.novellink.localapp.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class Book extends LitePalSupport implements Serializable {
    private String name;
    private String path;

    public Book() {
    }
    @Override
    public boolean equals(Object obj){
        if(obj instanceof Book){
            return ((Book)obj).getPath().equals(this.path);
        }
        // For any object that is not a Book, the superclass's equality decides.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the path; a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }


    public Book(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getBookName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Book setBookName(String name) {
        this.name = name;
        return this;
    }

    public Book setPath(String path) {
        this.path = path;
        return this;
    }
}
