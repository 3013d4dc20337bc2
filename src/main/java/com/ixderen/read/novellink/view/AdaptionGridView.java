/*
 * A GridView that measures itself tall enough to show all of its rows, so a scrolling parent can
 * hold it, with a fixed item selector and focus turned off.
 */
package com.ixderen.read.novellink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.ixderen.read.novellink.R;

public class AdaptionGridView extends GridView {

    public AdaptionGridView(Context context) {
        this(context, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size makes GridView report the full height of all
        // rows. The shift by two keeps the size clear of the top two bits, which hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public AdaptionGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptionGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setSelector(getResources().getDrawable(R.drawable.selector_listview_item_2));
        setFocusable(false);
    }
}
