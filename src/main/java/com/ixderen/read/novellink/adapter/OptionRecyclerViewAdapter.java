/*
 * Binds OptionBeen books into item_categorylist rows. The cover is loaded through GlideImageLoader
 * with a rounded-corner radius argument of 4, and the name, description, author and hot count fill
 * the text views.
 */
package com.ixderen.read.novellink.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.OptionBeen;
import com.ixderen.read.novellink.view.BaseRyAdapter;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.List;

public class OptionRecyclerViewAdapter extends BaseRyAdapter<OptionBeen> {


    public OptionRecyclerViewAdapter(List<OptionBeen> data) {
        super(R.layout.item_categorylist, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OptionBeen item, int position) {
        GlideImageLoader.setRadiusCacheImage(getContext(),4,item.getCover(), holder.getView(R.id.book_ima));
        holder.setText(R.id.book_name, item.getName())
                .setText(R.id.book_content, item.getDescription())
                .setText(R.id.book_ogawa, item.getAuthor())
                .setText(R.id.book_hot, item.getHot_num());
        // The layout's top_num view is hidden on every bind, so no recycled row in this list ever
        // shows it.
        holder.getView(R.id.top_num).setVisibility(View.GONE);
    }

}
