/*
 * Binds each book to a category list row with a rounded cover, name, author, description and hot
 * count. The row's rank badge is always hidden, whatever position it is at.
 */
package com.ixderen.read.novellink.book.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.view.BaseRyAdapter;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.List;

/**
 * 去掉排名符号的图片，只有热点图片的
 */

public class CategoryAdapter extends BaseRyAdapter<StroreBookcLable.Book> {


    public CategoryAdapter(List<StroreBookcLable.Book> data) {

        super(R.layout.item_categorylist, data);


    }

    @Override
    protected void convert(BaseViewHolder viewHolder, StroreBookcLable.Book book, int pos) {

        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), viewHolder.getView(R.id.book_ima));

        viewHolder.setText(R.id.book_name, book.getName())
                .setText(R.id.book_ogawa, book.getAuthor())
                .setText(R.id.book_content, book.getDescription())
                .setText(R.id.book_hot, book.getHot_num());

        // Holders are recycled, so hiding top_num on every bind keeps the badge gone no matter
        // what the layout's default is.
        viewHolder.getView(R.id.top_num).setVisibility(View.GONE);


    }

}
