package com.ixderen.read.novellink.view;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list to an item after a fling, moving at most maxColumns columns per fling.
 */
public class MySnapHelper extends LinearSnapHelper {

    private final int maxColumns;

    public MySnapHelper(int maxColumns) {
        this.maxColumns = maxColumns;
    }

    /**
     * A list that already has a snap helper keeps it: the store rows bind the same list again on
     * every refresh.
     */
    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getOnFlingListener() != null) {
            return;
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        View snapView = findSnapView(layoutManager);
        if (target == RecyclerView.NO_POSITION || snapView == null) {
            return target;
        }
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int current = layoutManager.getPosition(snapView);
        int limit = maxColumns * span;
        return Math.max(current - limit, Math.min(current + limit, target));
    }
}
