/*
 * Binds each book to a vertical list row with a rounded cover, name, author, description and hot
 * count. Rows come from item_book_vertical_recycler.
 */
package com.ixderen.read.novellink.book.adapter;


import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.view.BaseRyAdapter;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.List;

public class BookVertcalRollRecyclerViewAdapter extends BaseRyAdapter<StroreBookcLable.Book> {

    /**
     * 将要绑定的数据传入适配器
     */
    public BookVertcalRollRecyclerViewAdapter(List<StroreBookcLable.Book> data) {
        super(R.layout.item_book_vertical_recycler, data);


    }

    @Override
    protected void convert(BaseViewHolder viewHolder, StroreBookcLable.Book book, int position) {
        // The book_* ids used here are also looked up by the category adapters in their own
        // layouts. Renaming them in one layout needs matching code changes.
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), viewHolder.getView(R.id.book_ima));


        // 关联数据，进行填充
        viewHolder.setText(R.id.book_name, book.getName())
                .setText(R.id.book_ogawa, book.getAuthor())
                .setText(R.id.book_content, book.getDescription())
                .setText(R.id.book_hot, book.getHot_num());


    }


}
