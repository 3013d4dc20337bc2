package com.ixderen.read.novellink.eventbus;

/**
 * Posted when the reader closes, so that the book's info page shows the saved record.
 */
public class RefreshBookInfo {
    public RefreshBookInfo(boolean refresh) {
    }
}
