package com.ixderen.read.novellink.newreader.eventbus;

/**
 * Posted when a book is opened: finish tells the reader that is open to close (a new one takes
 * its place), refresh tells the book end screen to reload.
 */
public class BookEndRecommendRefresh {
    private final boolean finish;
    private final boolean refresh;

    public BookEndRecommendRefresh(boolean finish, boolean refresh) {
        this.finish = finish;
        this.refresh = refresh;
    }

    public boolean isFinish() {
        return finish;
    }
}
