/*
 * Binds each book to a tile built from item_book_store_vertical6, showing the book's cover with
 * corner radius 4 and its name.
 */
package com.ixderen.read.novellink.book.adapter;


import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.view.BaseRyAdapter;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.List;

public class BookHorizontalRollRecyclerViewAdapter6 extends BaseRyAdapter<StroreBookcLable.Book> {

    /**
     * 将要绑定的数据传入适配器,横向滚动
     */
    public BookHorizontalRollRecyclerViewAdapter6(
            List<StroreBookcLable.Book> data) {
        super(R.layout.item_book_store_vertical6, data);


    }


    @Override
    protected void convert(BaseViewHolder viewHolder, StroreBookcLable.Book book, int position) {
        // 关联数据，进行填充
        GlideImageLoader.setRadiusCacheImage(getContext(),4,book.getCover(), viewHolder.getView(R.id.item_store_label_male_img));
        // The text id here is item_store_label_male_text, not the *_vertical_text id used by the
        // other roll adapters, to match this layout.
        viewHolder.setText(R.id.item_store_label_male_text, book.getName());

    }


}
