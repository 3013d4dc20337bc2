/*
 * Text view that animates its scale over 200 ms between 1 and 1.2 whenever its selected state
 * actually flips.
 */
package com.ixderen.read.novellink.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab title that grows by a fifth, animated, while it is selected.
 */
public class SizeAnmotionTextview extends AppCompatTextView {

    private static final float SELECTED_SCALE = 1.2f;

    public SizeAnmotionTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        // This is compared before super.setSelected changes the state, so a repeated call with the
        // same value starts no animation.
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        if (!changed) {
            return;
        }
        // Starts from the current scale rather than from 1 or 1.2. For example, deselecting at 1.1
        // animates from 1.1 to 1.
        ValueAnimator animator = ValueAnimator.ofFloat(getScaleX(), selected ? SELECTED_SCALE : 1f);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            float scale = (float) a.getAnimatedValue();
            setScaleX(scale);
            setScaleY(scale);
        });
        animator.start();
    }
}
