/*
 * Draws the cover turn from the finger's horizontal distance to its start point: one page moves
 * with the finger over a still one, with a 30-pixel shadow at its moving edge. startAnim hands
 * HorizonPageAnim's scroller the end point.
 */
package com.ixderen.read.novellink.newreader.animation;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Cover turn: the page left slides off to the left over the next one; turning back, the
 * previous page slides in from the left over the current one.
 */
public class CoverPageAnim extends HorizonPageAnim {
    private final GradientDrawable mShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x66000000, 0x00000000});

    public CoverPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        int dis = (int) (mTouchX - mStartX);
        int edge;
        if (isNext) {
            // Clamped so a finger drifting back past its start never drags the page the wrong way;
            // at width 1080 and dis -300 the shadow starts at x 780.
            dis = Math.min(0, dis);
            canvas.drawBitmap(mNextBitmap.bitmap, 0, 0, null);
            canvas.drawBitmap(mCurBitmap.bitmap, dis, 0, null);
            edge = mViewWidth + dis;
        } else {
            dis = Math.max(0, dis);
            canvas.drawBitmap(mCurBitmap.bitmap, 0, 0, null);
            canvas.drawBitmap(mNextBitmap.bitmap, dis - mViewWidth, 0, null);
            edge = dis;
        }
        mShadow.setBounds(edge, 0, edge + 30, mViewHeight);
        mShadow.draw(canvas);
    }

    @Override
    protected void startAnim() {
        float end;
        if (isCancel) {
            end = mStartX;
        } else {
            // A full width from the start brings dis to -mViewWidth or +mViewWidth, so the moving
            // page ends fully off or fully on screen.
            end = isNext ? mStartX - mViewWidth : mStartX + mViewWidth;
        }
        scrollTo(end, mTouchY);
    }
}
