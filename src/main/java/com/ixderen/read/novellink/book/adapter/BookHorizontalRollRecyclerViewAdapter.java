/*
 * Binds each book to a tile in a horizontally scrolling list, with a rounded cover (radius 4) and
 * the book's name. Rows come from item_book_store_vertical.
 */
package com.ixderen.read.novellink.book.adapter;


import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.view.BaseRyAdapter;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.List;

public class BookHorizontalRollRecyclerViewAdapter extends BaseRyAdapter<StroreBookcLable.Book> {

    /**
     * 将要绑定的数据传入适配器,横向滚动
     */
    public BookHorizontalRollRecyclerViewAdapter(
            List<StroreBookcLable.Book> data) {
        super(R.layout.item_book_store_vertical, data);


    }


    @Override
    protected void convert(BaseViewHolder viewHolder, StroreBookcLable.Book book, int position) {


        // The cover and text ids used here must be defined in item_book_store_vertical.
        // BookHorizontalRollRecyclerViewAdapter2 looks up the same ids in a different layout.
        GlideImageLoader.setRadiusCacheImage(getContext(),4,book.getCover(), viewHolder.getView(R.id.item_store_label_male_vertical_img));
        // 关联数据，进行填充
        viewHolder.setText(R.id.item_store_label_male_vertical_text, book.getName());

    }


}
