package com.ixderen.read.novellink.book.been;

import com.ixderen.read.novellink.bean.BaseTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One labelled row of the store (book/store "label"): its style (1-7) picks the row's layout,
 * recommend_id and label open the row's full list, and list holds its books.
 */
public class StroreBookcLable implements Serializable {
    public int style;
    public String recommend_id;
    public String label;
    public String sub_title;
    /** An ArrayList, since it goes into Intent extras as it is. */
    public ArrayList<Book> list;

    /** A book of a store row, also handed to the book info screen in an Intent extra. */
    public static class Book implements Serializable {
        public String book_id;
        public String name;
        public String cover;
        public String total_words;
        public String author;
        public String description;
        public int is_finished;
        public String flag;
        public String hot_num;
        public String score;
        public String total_favors;
        /** Style 7 (stories) items carry a category id and title instead of a book. */
        public String cid;
        public String title;
        public List<BaseTag> tag;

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

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getDescription() {
            return description;
        }

        public String getHot_num() {
            return hot_num;
        }

        public String getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }
    }
}
