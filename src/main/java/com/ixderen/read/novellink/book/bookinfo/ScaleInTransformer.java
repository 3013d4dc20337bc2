/*
 * Scales each page about its centre from full size at position 0 down to 0.85 one page away, and
 * keeps 0.85 beyond that.
 */
package com.ixderen.read.novellink.book.bookinfo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Shrinks the cover pages beside the centre one, so the selected cover stands out.
 */
public class ScaleInTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // The pivot at the centre keeps a shrunk page centred instead of drawn toward its top-left
        // corner.
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(page.getWidth() / 2f);
        if (position < -1 || position > 1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else {
            // At position -0.4 the scale is 0.85 + 0.15 × 0.6 = 0.94.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
