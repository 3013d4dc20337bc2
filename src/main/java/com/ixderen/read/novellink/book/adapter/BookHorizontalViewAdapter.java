/*
 * Binds each book to a horizontal card showing a rounded cover plus four text fields: name,
 * description, author and hot count. All of them are read straight from the book with no
 * formatting.
 */
package com.ixderen.read.novellink.book.adapter;


import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.view.BaseRyAdapter;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.List;

public class BookHorizontalViewAdapter extends BaseRyAdapter<StroreBookcLable.Book> {

    /**
     * 横向样式
     */
    public BookHorizontalViewAdapter(List<StroreBookcLable.Book> data) {
        super(R.layout.item_book_store_horizontal, data);


    }


    @Override
    protected void convert(BaseViewHolder viewHolder, StroreBookcLable.Book book, int position) {
        // The cover load starts before the text is set. Each setText returns the holder, which
        // lets the four text assignments below chain in one statement.
        GlideImageLoader.setRadiusCacheImage(getContext(),4,book.getCover(), viewHolder.getView(R.id.horizontal_book_ima));


        // 关联数据，进行填充
        viewHolder.setText(R.id.horizontal_book_name, book.getName())
                .setText(R.id.horizontal_book_content, book.getDescription())
                .setText(R.id.horizontal_book_ogawa, book.getAuthor())
                .setText(R.id.horizontal_book_hot, book.getHot_num());

    }


}
