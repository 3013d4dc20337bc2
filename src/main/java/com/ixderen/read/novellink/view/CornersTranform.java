/*
 * A Glide bitmap transformation that redraws the source with rounded corners of a set radius, 10
 * by default, onto an ARGB_8888 bitmap of the source's size. The requested output width and height
 * are not used; the corners are drawn at the source's own dimensions.
 */
package com.ixderen.read.novellink.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CornersTranform extends BitmapTransformation {
    /**
     * The radius in pixels, used as both the x and y corner radius in drawRoundRect.
     */
    private final float radius;

    public CornersTranform() {
        this.radius = 10;
    }

    public CornersTranform(float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return cornersCrop(pool, toTransform);
    }

    private Bitmap cornersCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap target = null;
        Bitmap pooled = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (pooled != null && !pooled.isRecycled()) {
            pooled.recycle();
        } else {
            target = pooled;
        }
        if (target == null) {
            target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        // A shader of the source at its own size maps pixels one to one, so drawing the round
        // rectangle copies the image, and nothing is drawn outside the rounded corners.
        BitmapShader shader =
                new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return target;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
