package com.ixderen.read.novellink.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Up-down scrolling. mActiveViews.get(0) is the page the reader is on, drawn mOffset from the top;
 * while it is moved up (down) the page after (before) it is asked for and shown below (above) it
 * as the second active view. Scrolling back over the edge cancels that turn; scrolling a whole
 * page on makes it the page the reader is on. Pages draw over a fixed background (title, battery,
 * time), clipped to the text area.
 */
public class ScrollPageAnim extends PageAnimation {
    public final ArrayDeque<BitmapView> mScrapViews = new ArrayDeque<>();
    public final ArrayList<BitmapView> mActiveViews = new ArrayList<>();
    private final Bitmap mBgBitmap;
    private BitmapView mNextBitmap;
    private float mOffset;
    /** 1: the page below is shown, -1: the page above, 0: none. */
    private int mPending;
    /** The direction (1 next, -1 back) found to have no page in this gesture. */
    private int mBlocked;
    private VelocityTracker mVelocity;
    private int mLastY;

    public static class BitmapView extends ReadBitmap {
    }

    public ScrollPageAnim(int w, int h, int marginWidth, int marginHeight, View view, OnPageChangeListener listener) {
        super(w - marginWidth * 2, h - marginHeight * 2, view, listener);
        mBgBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        for (int i = 0; i < 2; i++) {
            BitmapView bitmapView = new BitmapView();
            bitmapView.bitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
            mScrapViews.add(bitmapView);
        }
    }

    /** Drops the shown pages; the next drawn page is the one the reader is on, at the top. */
    public void resetBitmap() {
        while (!mActiveViews.isEmpty()) recycle(mActiveViews.remove(mActiveViews.size() - 1));
        mOffset = 0;
        mPending = 0;
        mNextBitmap = null;
    }

    private void recycle(BitmapView view) {
        view.chapterItem = null;
        view.txtPage = null;
        mScrapViews.addFirst(view);
    }

    private void moveBy(float dy) {
        mOffset += dy;
        while (true) {
            if (mPending != 0 && mOffset * mPending >= 0) {
                // back over the edge: the turn is undone
                recycle(mActiveViews.remove(1));
                mListener.pageCancel(mPending < 0);
                mPending = 0;
                mNextBitmap = mActiveViews.get(0);
            } else if (mPending != 0 && -mOffset * mPending >= mViewHeight) {
                // a whole page on: the shown neighbour is the page the reader is on
                recycle(mActiveViews.remove(0));
                mOffset += mPending * mViewHeight;
                mPending = 0;
            } else if (mPending == 0 && mOffset != 0 && !mActiveViews.isEmpty()) {
                int direction = mOffset < 0 ? 1 : -1;
                mNextBitmap = mScrapViews.getFirst();
                if (mBlocked != direction && (direction > 0 ? mListener.hasNext(true) : mListener.hasPrev(true))) {
                    mActiveViews.add(mScrapViews.removeFirst());
                    mPending = direction;
                } else {
                    mBlocked = direction;
                    mNextBitmap = mActiveViews.get(0);
                    mOffset = 0;
                    mScroller.forceFinished(true);
                }
            } else {
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, OnAnimationStopped stopped) {
        mStopped = stopped;
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                abortAnim();
                mBlocked = 0;
                mTouchY = y;
                if (mVelocity != null) mVelocity.recycle();
                mVelocity = VelocityTracker.obtain();
                mVelocity.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mVelocity != null) mVelocity.addMovement(event);
                isRunning = true;
                moveBy(y - mTouchY);
                mTouchY = y;
                mView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mVelocity != null) {
                    mVelocity.addMovement(event);
                    mVelocity.computeCurrentVelocity(1000);
                    mLastY = 0;
                    mScroller.fling(0, 0, 0, (int) mVelocity.getYVelocity(), 0, 0, -10 * mViewHeight, 10 * mViewHeight);
                }
                mView.invalidate();
                break;
        }
        return true;
    }

    @Override
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            moveBy(y - mLastY);
            mLastY = y;
            if (mScroller.isFinished()) stop();
            mView.postInvalidate();
        } else if (isRunning && mScroller.isFinished()) {
            stop();
        }
    }

    private void stop() {
        isRunning = false;
        if (mStopped != null) mStopped.Stop(false, mBlocked == 0);
    }

    @Override
    public void abortAnim() {
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
            stop();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mBgBitmap, 0, 0, null);
        canvas.save();
        if (mPageLoader != null) {
            canvas.clipRect(0, mPageLoader.getMarginTop(), mViewWidth, mViewHeight - mPageLoader.getMarginBottom());
        }
        for (int i = 0; i < mActiveViews.size(); i++) {
            float top = i == 0 ? mOffset : mOffset + mPending * mViewHeight;
            canvas.drawBitmap(mActiveViews.get(i).bitmap, 0, top, null);
        }
        canvas.restore();
    }

    @Override
    public Bitmap getBgBitmap() {
        return mBgBitmap;
    }

    @Override
    public ReadBitmap getNextBitmap() {
        if (mActiveViews.isEmpty()) {
            mActiveViews.add(mScrapViews.removeFirst());
            mNextBitmap = mActiveViews.get(0);
        }
        return mNextBitmap;
    }

    @Override
    public void clear() {
        mBgBitmap.recycle();
        for (BitmapView view : mActiveViews) view.bitmap.recycle();
        for (BitmapView view : mScrapViews) view.bitmap.recycle();
    }
}
