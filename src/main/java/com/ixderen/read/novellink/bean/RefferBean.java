package com.ixderen.read.novellink.bean;

/**
 * The landing page the app was installed or opened from (book/parse-landing-page): its book, the
 * ad id and the rand_key the server matched.
 */
public class RefferBean {
    private RefferBookBean book;
    private String ad_id;
    private String rand_key;

    public RefferBookBean getBook() {
        return book;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getRand_key() {
        return rand_key;
    }

    public static class RefferBookBean {
        private String book_id;
        private String name;
        private String cover;
        private String author;
        private String description;
        private int chapter_count;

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

        public String getDescription() {
            return description;
        }

        public int getChapter_count() {
            return chapter_count;
        }
    }
}
