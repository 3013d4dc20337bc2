/*
 * Turns a horizontal touch gesture into a page turn. onTouchEvent picks the direction on the first
 * move or from a tap, and turn() asks the listener whether a page lies that way. It then hands off
 * to the subclass's startAnim, after which scrollTo drives mTouchX through the Scroller.
 * scrollAnim or abortAnim step that scroller until finishAnim reports the stop. Subclasses draw
 * from mTouchX, mStartX, isNext and isCancel, and changePage swaps the two ReadBitmaps until
 * clear() recycles them.
 */
package com.ixderen.read.novellink.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns left and right. mNextBitmap always holds the current page (the loader draws into it);
 * changePage() first moves the page being left into mCurBitmap, so a turn draws both.
 */
public abstract class HorizonPageAnim extends PageAnimation {
    protected ReadBitmap mCurBitmap = new ReadBitmap();
    protected ReadBitmap mNextBitmap = new ReadBitmap();
    protected boolean isNext;
    protected boolean isCancel;
    protected boolean noNext;
    private boolean isMove;

    public HorizonPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
        mCurBitmap.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mNextBitmap.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
    }

    public void changePage() {
        ReadBitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, OnAnimationStopped stopped) {
        mStopped = stopped;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ending a running turn first lets finishAnim settle the bitmaps and report its
                // stop before the new gesture resets the flags.
                abortAnim();
                mStartX = mTouchX = x;
                mStartY = mTouchY = y;
                isMove = false;
                isCancel = false;
                noNext = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMove) {
                    isMove = true;
                    // Only the first move fixes the direction; later moves can only mark the turn
                    // cancelled or not.
                    isNext = x < mStartX;
                    turn();
                } else {
                    // Cancel follows just the latest step: a step against the turn direction
                    // cancels, and a later step with it restores the turn.
                    isCancel = isNext ? x > mTouchX : x < mTouchX;
                }
                mTouchX = x;
                mTouchY = y;
                // With no page that way nothing is redrawn, and ACTION_UP reports the stop without
                // animating.
                if (!noNext) {
                    isRunning = true;
                    mView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMove) {
                    // a tap: the right half turns forward, the left half back
                    isNext = x >= mViewWidth / 2f;
                    turn();
                    setTapStart();
                }
                if (noNext) {
                    isRunning = false;
                    stopped.Stop(false, false);
                    break;
                }
                if (isCancel) {
                    // The listener hears of the cancel before the page runs back, and is told the
                    // opposite of the turn's direction.
                    mListener.pageCancel(!isNext);
                }
                startAnim();
                break;
        }
        return true;
    }

    private void turn() {
        noNext = !(isNext ? mListener.hasNext(true) : mListener.hasPrev(true));
    }

    /** Where a tap-started turn begins. */
    protected void setTapStart() {
        // Leaves zero distance from the start, so a tap-started turn animates the whole way from
        // the tap point.
        mStartX = mTouchX;
    }

    /** Runs the turn to its end (or back, when cancelled). */
    protected abstract void startAnim();

    protected void scrollTo(float x, float y) {
        int dx = (int) (x - mTouchX);
        int dy = (int) (y - mTouchY);
        // 400 ms per full view width, at least 100 ms: at width 1080 a 540-pixel run takes
        // 400*540/1080 = 200 ms; max(1, …) keeps a zero width from dividing by zero.
        int duration = Math.max(100, 400 * Math.abs(dx) / Math.max(1, mViewWidth));
        mScroller.startScroll((int) mTouchX, (int) mTouchY, dx, dy, duration);
        isRunning = true;
        mView.invalidate();
    }

    @Override
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            mTouchX = mScroller.getCurrX();
            mTouchY = mScroller.getCurrY();
            if (mScroller.isFinished()) finishAnim();
            mView.postInvalidate();
        }
    }

    @Override
    public void abortAnim() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            mTouchX = mScroller.getFinalX();
            mTouchY = mScroller.getFinalY();
            finishAnim();
            mView.postInvalidate();
        }
    }

    protected void finishAnim() {
        // The isRunning guard makes this run once per turn, whether reached through scrollAnim or
        // abortAnim.
        if (!isRunning) return;
        isRunning = false;
        if (isCancel) {
            // the page left is current again
            changePage();
            isCancel = false;
        }
        if (mStopped != null) mStopped.Stop(false, true);
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas);
        } else {
            // At rest mNextBitmap holds the current page.
            canvas.drawBitmap(mNextBitmap.bitmap, 0, 0, null);
        }
    }

    protected abstract void drawMove(Canvas canvas);

    @Override
    public Bitmap getBgBitmap() {
        return mNextBitmap.bitmap;
    }

    @Override
    public ReadBitmap getNextBitmap() {
        return mNextBitmap;
    }

    @Override
    public void clear() {
        // After this neither bitmap can be drawn again.
        mCurBitmap.bitmap.recycle();
        mNextBitmap.bitmap.recycle();
    }
}
