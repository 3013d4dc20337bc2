package com.ixderen.read.novellink.book.been;

import java.util.List;

/**
 * One page of the reading history (user/read-log).
 */
public class ReadHistory {
    private List<ReadHistoryBook> list;

    public List<ReadHistoryBook> getList() {
        return list;
    }

    /**
     * One record: the book, the time it was last read and the record's id (log_id), by which it
     * is deleted.
     */
    public static class ReadHistoryBook {
        private String log_id;
        private String book_id;
        private String name;
        private String cover;
        private String author;
        private String last_chapter_time;

        public String getLog_id() {
            return log_id;
        }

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

        public String getLast_chapter_time() {
            return last_chapter_time;
        }
    }
}
