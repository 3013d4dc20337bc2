package com.ixderen.read.novellink.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.view.View;

/**
 * Page curl, drawn as a paper fold: the corner of the turning page (bottom or top right, by where
 * the finger started) is folded onto the finger along the line halfway between them. The folded
 * part is cut from the page, shows the page below, and its back is the mirrored page, shaded.
 */
public class SimulationPageAnim extends HorizonPageAnim {
    private final Paint mBackPaint = new Paint();
    private final Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimulationPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
        mBackPaint.setAlpha(0x60);
        mShadePaint.setColor(0x55888888);
    }

    @Override
    protected void setTapStart() {
        // forward the corner starts in place; back the page starts folded away
        mTouchX = isNext ? mViewWidth : -mViewWidth;
        mTouchY = cornerY();
    }

    private float cornerY() {
        return mStartY > mViewHeight / 2f ? mViewHeight : 0;
    }

    @Override
    protected void drawMove(Canvas canvas) {
        float cornerY = cornerY();
        Bitmap top = isNext ? mCurBitmap.bitmap : mNextBitmap.bitmap;
        Bitmap under = isNext ? mNextBitmap.bitmap : mCurBitmap.bitmap;
        canvas.drawBitmap(under, 0, 0, null);
        // fold line: through the middle of corner C and touch T, normal (nx, ny) = C - T
        float nx = mViewWidth - mTouchX;
        float ny = cornerY - mTouchY;
        float len = (float) Math.hypot(nx, ny);
        if (len < 1) {
            canvas.drawBitmap(top, 0, 0, null);
            return;
        }
        nx /= len;
        ny /= len;
        float mx = (mViewWidth + mTouchX) / 2;
        float my = (cornerY + mTouchY) / 2;
        Path lifted = liftedPart(mx, my, nx, ny);
        canvas.save();
        canvas.clipPath(lifted, Region.Op.DIFFERENCE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();
        // mirror across the fold line: P' = P - 2((P - M).n)n
        float d = 2 * (mx * nx + my * ny);
        Matrix mirror = new Matrix();
        mirror.setValues(new float[]{1 - 2 * nx * nx, -2 * nx * ny, d * nx,
                -2 * nx * ny, 1 - 2 * ny * ny, d * ny, 0, 0, 1});
        Path back = new Path();
        lifted.transform(mirror, back);
        canvas.save();
        canvas.clipPath(back);
        canvas.drawColor(0xFFF0F0F0);
        canvas.concat(mirror);
        canvas.drawBitmap(top, 0, 0, mBackPaint);
        canvas.restore();
        canvas.drawPath(back, mShadePaint);
    }

    /** The part of the page on the corner's side of the fold line. */
    private Path liftedPart(float mx, float my, float nx, float ny) {
        float[][] corners = {{0, 0}, {mViewWidth, 0}, {mViewWidth, mViewHeight}, {0, mViewHeight}};
        Path path = new Path();
        boolean first = true;
        for (int i = 0; i < 4; i++) {
            float[] a = corners[i];
            float[] b = corners[(i + 1) % 4];
            float da = (a[0] - mx) * nx + (a[1] - my) * ny;
            float db = (b[0] - mx) * nx + (b[1] - my) * ny;
            if (da > 0) {
                if (first) path.moveTo(a[0], a[1]); else path.lineTo(a[0], a[1]);
                first = false;
            }
            if ((da > 0) != (db > 0)) {
                float t = da / (da - db);
                float x = a[0] + t * (b[0] - a[0]);
                float y = a[1] + t * (b[1] - a[1]);
                if (first) path.moveTo(x, y); else path.lineTo(x, y);
                first = false;
            }
        }
        path.close();
        return path;
    }

    @Override
    protected void startAnim() {
        boolean away = isNext != isCancel;
        scrollTo(away ? -mViewWidth : mViewWidth, cornerY());
    }
}
