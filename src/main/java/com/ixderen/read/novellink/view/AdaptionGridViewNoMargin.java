/*
 * The same full-height GridView as AdaptionGridView, except it keeps the default selector; it
 * measures every row and is not focusable.
 */
package com.ixderen.read.novellink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AdaptionGridViewNoMargin extends GridView {

    public AdaptionGridViewNoMargin(Context context) {
        this(context, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asking for AT_MOST with Integer.MAX_VALUE >> 2 gets the whole content height, and the
        // shift leaves the mode bits free.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public AdaptionGridViewNoMargin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptionGridViewNoMargin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
    }
}
