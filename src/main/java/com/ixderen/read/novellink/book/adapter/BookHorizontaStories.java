/*
 * Binds each book to a small tile that shows its cover with corner radius 4 and the book's title
 * underneath.
 */
package com.ixderen.read.novellink.book.adapter;


import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.view.BaseRyAdapter;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.List;

public class BookHorizontaStories extends BaseRyAdapter<StroreBookcLable.Book> {

    /**
     * 将要绑定的数据传入适配器
     */
    public BookHorizontaStories(List<StroreBookcLable.Book> model) {
        super(R.layout.item_book_stores, model);

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, StroreBookcLable.Book book, int position) {


        // Loads the cover first, then sets the title. The title comes from getTitle, while the
        // other book adapters here show getName.
        GlideImageLoader.setRadiusCacheImage(getContext(),4,book.getCover(),viewHolder.getView(R.id.item_stores_img));

        // 关联数据，进行填充
        viewHolder.setText(R.id.item_stores_text, book.getTitle());

    }


}
