package com.ixderen.read.novellink.newreader.eventbus;

/**
 * Posted when a book is opened: finish tells the reader that is open to close (a new one takes
 * its place); the refresh flag its poster gives is not kept, since nothing reads it.
 */
public class BookEndRecommendRefresh {
    private final boolean finish;

    public BookEndRecommendRefresh(boolean finish, boolean refresh) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
