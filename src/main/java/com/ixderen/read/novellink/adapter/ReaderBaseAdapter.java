/*
 * Base for ListView adapters that can be collapsed to a fixed number of rows. Subclasses supply
 * row views through getOwnView, which getView forwards to, and getItem indexes mList directly. The
 * list size is read once in the constructor, so items later added to or removed from mList do not
 * change getCount.
 */
package com.ixderen.read.novellink.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ReaderBaseAdapter<T> extends BaseAdapter {
    public List<T> mList;
    public Context mContext;
    private final int mCount;
    /**
     * Defaults to true, so the three-argument constructor always starts collapsed.
     */
    private boolean mClose = true;

    int itemCount;

    public ReaderBaseAdapter(Context mContext, List<T> mList, int mCount) {
        this.mContext = mContext;
        this.mList = mList;
        this.mCount = mCount;
        itemCount = mList.size();
    }

    public ReaderBaseAdapter(Context mContext, List<T> mList, int mCount, boolean mClose) {
        this.mContext = mContext;
        this.mList = mList;
        this.mCount = mCount;
        this.mClose = mClose;
        itemCount = mList.size();
    }


    public int getCount() {
        // When closed, show at most mCount items
        if (mClose) {
            // With mCount 3 and five items, closed gives 3 and open gives 5; with two items, both
            // modes give 2.
            return itemCount > mCount ? mCount : itemCount;
        } else {
            return itemCount;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getOwnView(position, convertView, parent);
    }

    public abstract View getOwnView(int position, View convertView, ViewGroup parent);

}
