package com.ixderen.read.novellink.bean;

import java.util.List;

/**
 * One page of the coin history (pay/gold-detail).
 */
public class CoinsBean {
    private List<ListBean> list;
    private int current_page;
    private int total_page;

    public List<ListBean> getList() {
        return list;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    /**
     * One entry: its date and detail; type 1 is spent on a chapter (book and chapter given),
     * other types carry only the article.
     */
    public static class ListBean {
        private String date;
        private String detail;
        private int type;
        private String article;
        private BookBean book;
        private ChapterBean chapter;

        public String getDate() {
            return date;
        }

        public String getDetail() {
            return detail;
        }

        public int getType() {
            return type;
        }

        public String getArticle() {
            return article;
        }

        public BookBean getBook() {
            return book;
        }

        public ChapterBean getChapter() {
            return chapter;
        }

        public static class BookBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class ChapterBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
