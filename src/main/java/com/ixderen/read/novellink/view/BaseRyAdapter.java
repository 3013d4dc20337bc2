/*
 * An adapter base on BaseQuickAdapter that passes subclasses the row's layout position along with
 * the holder and item. setDatas replaces the whole list through setNewInstance.
 */
package com.ixderen.read.novellink.view;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseRyAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public void setDatas(List<T> items) {
        setNewInstance(items);
    }

    public BaseRyAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // The position is the holder's layout position at bind time.
        convert(helper, item, helper.getLayoutPosition());
    }

    protected abstract void convert(BaseViewHolder helper, T item, int position);
}
