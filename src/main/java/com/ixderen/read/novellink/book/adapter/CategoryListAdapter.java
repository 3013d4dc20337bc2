/*
 * Binds each book to a row in item_categorylist_vip with a cover and four text fields. A style
 * flag fixed at construction decides whether the top_num badge shows a 1-based rank. The rank
 * comes from the adapter position, so it follows list order.
 */
package com.ixderen.read.novellink.book.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.view.BaseRyAdapter;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.List;

public class CategoryListAdapter extends BaseRyAdapter<StroreBookcLable.Book> {
    /**
     * Only the value 1 turns ranking on. It is set once in the constructor and read on every bind.
     */
    int rankStyle;

    /***
     * rankStyle 为 1 时显示排名序号，其他值时隐藏
     * @param data
     * @param rankStyle
     */
    public CategoryListAdapter(List<StroreBookcLable.Book> data, int rankStyle) {

        super(R.layout.item_categorylist_vip, data);
        this.rankStyle = rankStyle;


    }

    @Override
    protected void convert(BaseViewHolder viewHolder, StroreBookcLable.Book book, int pos) {

        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), viewHolder.getView(R.id.book_ima));

        viewHolder.setText(R.id.book_name, book.getName())
                .setText(R.id.book_ogawa, book.getAuthor())
                .setText(R.id.book_content, book.getDescription())
                .setText(R.id.book_hot, book.getHot_num());
        // Both branches set visibility explicitly. A recycled holder therefore never keeps a badge
        // state from an earlier bind.
        if (1 == rankStyle) {

            viewHolder.getView(R.id.top_num).setVisibility(View.VISIBLE);

            // The rank text is position plus one, so position 0 shows "1" and position 9 shows
            // "10".
            viewHolder.setText(R.id.top_num, pos + 1 + "");
            // The first three positions get distinct backgrounds, category_1 to category_3.
            // Position 3 and every later one use category_4.
            if (pos == 0) {
                viewHolder.getView(R.id.top_num).setBackgroundResource(R.mipmap.category_1);

            } else if (pos == 1) {
                viewHolder.getView(R.id.top_num).setBackgroundResource(R.mipmap.category_2);
            } else if (pos == 2) {
                viewHolder.getView(R.id.top_num).setBackgroundResource(R.mipmap.category_3);
            } else {
                viewHolder.getView(R.id.top_num).setBackgroundResource(R.mipmap.category_4);
            }
        } else {

            viewHolder.getView(R.id.top_num).setVisibility(View.GONE);
        }

    }

}
