/*
 * A GridLayoutManager that sizes the RecyclerView to fit all of its items, unless a dimension is
 * EXACTLY. onMeasure measures each adapter position through measureScrapChild. That method takes a
 * view from the recycler, measures it with its margins, returns it to the recycler, and leaves the
 * size in the shared mMeasuredDimension array. Sizes are summed once per row or column, using its
 * first item, so each row is assumed to be as tall or wide as that item.
 */
package com.ixderen.read.novellink.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch output reused across positions: index 0 holds the width and index 1 the height, both
     * including margins.
     */
    private final int[] mMeasuredDimension = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        final int count = getItemCount();
        int spanCount = getSpanCount();
        // For a vertical grid with 3 spans and 7 items, positions 0, 3 and 6 start rows. The
        // height is then the sum of those three items' heights, and the width is item 0's width; a
        // horizontal grid swaps the roles.
        for (int it = 0; it < count; it++) {
            measureScrapChild(recycler, it,
                    View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);
            if (getOrientation() == HORIZONTAL) {
                if (it % spanCount == 0) {
                    width = width + mMeasuredDimension[0];
                }
                if (it == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                if (it % spanCount == 0) {
                    height = height + mMeasuredDimension[1];
                }
                if (it == 0) {
                    width = mMeasuredDimension[0];
                }
            }

        }
        // Only EXACTLY replaces the computed size, while AT_MOST and UNSPECIFIED keep the summed
        // content size as it is.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] mMeasuredDimension) {
        // Measures only when the position is below the adapter's item count. Otherwise the array
        // keeps its previous values.
        if (position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {

                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // The child specs subtract the manager's padding and follow the child's own
                    // layout width and height.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    mMeasuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    mMeasuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The view goes back to the recycler so the later layout pass can reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                // A failure is only logged. The array then keeps the previous position's size, and
                // onMeasure adds that size.
                e.printStackTrace();
            }
        }
    }
}
