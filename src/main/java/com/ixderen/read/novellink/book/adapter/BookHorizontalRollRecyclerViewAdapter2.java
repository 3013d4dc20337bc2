/*
 * Binds each book to a horizontal-list tile with a rounded cover and its name. It has the same
 * binding as BookHorizontalRollRecyclerViewAdapter, but inflates item_book_horizon.
 */
package com.ixderen.read.novellink.book.adapter;


import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.view.BaseRyAdapter;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.List;

public class BookHorizontalRollRecyclerViewAdapter2 extends BaseRyAdapter<StroreBookcLable.Book> {

    /**
     * 将要绑定的数据传入适配器,横向滚动------HORIZON
     */
    public BookHorizontalRollRecyclerViewAdapter2(
            List<StroreBookcLable.Book> data) {
        super(R.layout.item_book_horizon, data);


    }


    @Override
    protected void convert(BaseViewHolder viewHolder, StroreBookcLable.Book book, int position) {


        // Uses the same ids as the vertical-layout adapter, so item_book_horizon has to declare
        // both of them or getView finds no view.
        GlideImageLoader.setRadiusCacheImage(getContext(),4,book.getCover(), viewHolder.getView(R.id.item_store_label_male_vertical_img));
        // 关联数据，进行填充
        viewHolder.setText(R.id.item_store_label_male_vertical_text, book.getName());

    }


}
