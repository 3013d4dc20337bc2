/*
 * Binds search result books into item_store_label_male_vertical cells. The cover is loaded through
 * GlideImageLoader with a rounded-corner radius argument of 4, and the book name is set as text.
 * Nothing else in the layout is touched.
 */
package com.ixderen.read.novellink.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.SearchItem;
import com.ixderen.read.novellink.view.BaseRyAdapter;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.List;

public class SearchVerticalAdapter extends BaseRyAdapter<SearchItem> {


    public SearchVerticalAdapter(List<SearchItem> data) {
        super(R.layout.item_store_label_male_vertical, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchItem item, int position) {
        GlideImageLoader.setRadiusCacheImage(getContext(),4,item.getCover(), holder.getView(R.id.item_store_label_male_vertical_img));
        holder.setText(R.id.item_store_label_male_vertical_text, item.getName());
    }
}
