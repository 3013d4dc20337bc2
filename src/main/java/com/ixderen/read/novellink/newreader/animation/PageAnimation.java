package com.ixderen.read.novellink.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.ixderen.read.novellink.bean.ChapterItem;
import com.ixderen.read.novellink.newreader.page.PageLoader;
import com.ixderen.read.novellink.newreader.page.TxtPage;

/**
 * A page-turn animation: takes the page view's touches, asks the listener whether there is a page
 * to turn to (the loader then draws it into getNextBitmap()) and draws the turn.
 */
public abstract class PageAnimation {
    public PageLoader mPageLoader;
    protected final View mView;
    protected final OnPageChangeListener mListener;
    protected final Scroller mScroller;
    protected final int mViewWidth;
    protected final int mViewHeight;
    protected boolean isRunning;
    protected float mStartX;
    protected float mStartY;
    protected float mTouchX;
    protected float mTouchY;
    protected OnAnimationStopped mStopped;

    public PageAnimation(int w, int h, View view, OnPageChangeListener listener) {
        mViewWidth = w;
        mViewHeight = h;
        mView = view;
        mListener = listener;
        mScroller = new Scroller(view.getContext(), new DecelerateInterpolator());
    }

    public boolean isRunning() {
        return isRunning;
    }

    public abstract boolean onTouchEvent(MotionEvent event, OnAnimationStopped stopped);

    public abstract void draw(Canvas canvas);

    /** Called from the view's computeScroll: moves a running animation on. */
    public abstract void scrollAnim();

    /** Ends a running animation at once, at its end point. */
    public abstract void abortAnim();

    public abstract Bitmap getBgBitmap();

    /** Where the loader draws the page that has just become current. */
    public abstract ReadBitmap getNextBitmap();

    /** Frees the bitmaps. */
    public abstract void clear();

    public interface OnPageChangeListener {
        boolean hasPrev(boolean isUserAction);

        boolean hasNext(boolean isUserAction);

        void pageCancel(boolean isPrev);
    }

    public interface OnAnimationStopped {
        void Stop(boolean isAutoAnim, boolean hasNext);
    }

    /** A page bitmap and the chapter and page drawn in it. */
    public static class ReadBitmap {
        public ChapterItem chapterItem;
        public TxtPage txtPage;
        public Bitmap bitmap;
    }
}
