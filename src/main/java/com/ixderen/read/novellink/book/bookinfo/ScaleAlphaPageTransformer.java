/*
 * Maps each page's offset from the centre, clamped to 1, linearly onto a scale from 0.8 to 1 and
 * an alpha from 0.6 to 1.
 */
package com.ixderen.read.novellink.book.bookinfo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Scales and fades the cover pages by their distance from the centre.
 */
public class ScaleAlphaPageTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // For position 0.5 the scale is 0.9 and alpha 0.8; any page one width or more away stays
        // at 0.8 and 0.6.
        float distance = Math.min(1f, Math.abs(position));
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - distance);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - distance));
    }
}
