/*
 * Groups a FansBean, a list of AuthorBooks and an ArrayList of RecommendBooks, each with plain
 * getters and setters. AuthorBooks reuse the field set of StroreBookcLable.Book. RecommendBooks
 * carry their own six fields and implement Parcelable, so they can be put into Android Bundles and
 * Intents. The outer class implements neither Serializable nor Parcelable, so only the
 * RecommendBooks entries can be parcelled as they are.
 */
package com.ixderen.read.novellink.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixderen.read.novellink.book.been.StroreBookcLable;

import java.util.ArrayList;
import java.util.List;

public class BookEndAuthorBean {


    /**
     * fans is public while both lists are private, so it can be read directly or through getFans.
     */
    public FansBean fans;

    private List<AuthorBooks> author_books;
    /**
     * Typed as ArrayList, so it can be passed straight to Bundle or Intent methods that take an
     * ArrayList of Parcelable values.
     */
    private ArrayList<RecommendBooks> recommend_books;

    public FansBean getFans() {
        return fans;
    }

    public List<AuthorBooks> getAuthor_books() {
        return author_books;
    }

    public ArrayList<RecommendBooks> getRecommend_books() {
        return recommend_books;
    }

    public void setFans(FansBean fans) {
        this.fans = fans;
    }

    public void setAuthor_books(List<AuthorBooks> author_books) {
        this.author_books = author_books;
    }

    public void setRecommend_books(ArrayList<RecommendBooks> recommend_books) {
        this.recommend_books = recommend_books;
    }

    /**
     * Each override below reads or writes the same-named field inherited from
     * StroreBookcLable.Book, so AuthorBooks keeps the parent's data layout and replaces toString.
     */
    public static class AuthorBooks extends StroreBookcLable.Book {
        @Override
        public String getAuthor() {
            return author;
        }


        @Override
        public String getBook_id() {
            return book_id;
        }


        @Override
        public String getCover() {
            return cover;
        }

        @Override
        public String getFlag() {
            return flag;
        }


        @Override
        public String getName() {
            return name;
        }

        @Override
        public void setAuthor(String author) {
            this.author = author;
        }

        @Override
        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        @Override
        public void setCover(String cover) {
            this.cover = cover;
        }

        @Override
        public void setFlag(String flag) {
            this.flag = flag;
        }

        @Override
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Prints every inherited field, including total_words, is_finished, score, cid, title and
         * tag, which have no override here.
         */
        @Override
        public String toString() {
            return "AuthorBooks{" +
                    "book_id='" + book_id + '\'' +
                    ", name='" + name + '\'' +
                    ", cover='" + cover + '\'' +
                    ", total_words='" + total_words + '\'' +
                    ", author='" + author + '\'' +
                    ", description='" + description + '\'' +
                    ", is_finished=" + is_finished +
                    ", flag='" + flag + '\'' +
                    ", hot_num='" + hot_num + '\'' +
                    ", score='" + score + '\'' +
                    ", total_favors='" + total_favors + '\'' +
                    ", cid='" + cid + '\'' +
                    ", title='" + title + '\'' +
                    ", tag=" + tag +
                    '}';
        }

    }

    public static class RecommendBooks implements Parcelable {

        private String book_id;
        private String name;
        private String cover;
        private String author;
        private String flag;
        private int flag_type;

        public String getBook_id() {
            return book_id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getAuthor() {
            return author;
        }

        public String getFlag() {
            return flag;
        }

        public int getFlag_type() {
            return flag_type;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setFlag_type(int flag_type) {
            this.flag_type = flag_type;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: five strings, then the
         * int flag_type. Parcel data carries no field names, so reordering one side without the
         * other would shift values into the wrong fields.
         */
        protected RecommendBooks(Parcel in) {
            book_id = in.readString();
            name = in.readString();
            cover = in.readString();
            author = in.readString();
            flag = in.readString();
            flag_type = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(book_id);
            dest.writeString(name);
            dest.writeString(cover);
            dest.writeString(author);
            dest.writeString(flag);
            dest.writeInt(flag_type);
        }

        /**
         * 0 means the parcelled data holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this public static CREATOR field by name to rebuild RecommendBooks, and
         * arrays of them, from a Parcel.
         */
        public static final Parcelable.Creator<RecommendBooks> CREATOR = new Parcelable.Creator<RecommendBooks>() {
            @Override
            public RecommendBooks createFromParcel(Parcel in) {
                return new RecommendBooks(in);
            }

            @Override
            public RecommendBooks[] newArray(int size) {
                return new RecommendBooks[size];
            }
        };
    }

}
