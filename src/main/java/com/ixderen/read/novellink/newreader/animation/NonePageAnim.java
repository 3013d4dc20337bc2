package com.ixderen.read.novellink.newreader.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * No animation: the page changes as soon as the turn is decided.
 */
public class NonePageAnim extends HorizonPageAnim {

    public NonePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        canvas.drawBitmap(isCancel ? mCurBitmap.bitmap : mNextBitmap.bitmap, 0, 0, null);
    }

    @Override
    protected void startAnim() {
        isRunning = true;
        finishAnim();
        mView.invalidate();
    }
}
