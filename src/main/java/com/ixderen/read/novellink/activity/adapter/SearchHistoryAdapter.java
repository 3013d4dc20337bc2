/*
 * Shows each search-history string unchanged in the text1 view of an item_history_adapter row.
 */
package com.ixderen.read.novellink.activity.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.view.BaseRyAdapter;

import java.util.List;

public class SearchHistoryAdapter extends BaseRyAdapter<String> {
    public SearchHistoryAdapter(List<String> list) {
        super(R.layout.item_history_adapter, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item, int position) {
        holder.setText(R.id.text1, item);
    }
}
