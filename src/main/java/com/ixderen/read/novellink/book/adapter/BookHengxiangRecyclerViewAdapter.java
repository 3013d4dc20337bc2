/*
 * Binds each book to a ranked row showing a rounded cover, a 1-based rank number over a badge, and
 * the book's name, hot count and author. BaseRyAdapter calls convert once per bound row and passes
 * the item with its position. The rank is taken from that position, not from the book, so the
 * order of the list is the ranking shown.
 */
package com.ixderen.read.novellink.book.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.view.BaseRyAdapter;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.List;

public class BookHengxiangRecyclerViewAdapter extends BaseRyAdapter<StroreBookcLable.Book> {

    /**
     * 书城--4--历史热点
     */
    public BookHengxiangRecyclerViewAdapter(List<StroreBookcLable.Book> data) {
        // Rows are inflated from item_store_label_4, so every view id that convert looks up must
        // exist in that layout.
        super(R.layout.item_store_label_4, data);


    }


    @Override
    protected void convert(BaseViewHolder viewHolder, StroreBookcLable.Book book, int position) {


        // 关联数据，进行填充
        GlideImageLoader.setRadiusCacheImage(getContext(), 3, book.getCover(), viewHolder.getView(R.id.item_store_label_5_img));


        // 前三名使用单独的排名背景
        TextView item_store_order = viewHolder.getView(R.id.item_store_label_5_order);
        // Positions 0, 1 and 2 get their own badges, top1 to top3, and every later position shares
        // top4. For example, position 4 shows the text "5" on top4.
        if (position == 0) {

            item_store_order.setBackgroundResource(R.mipmap.top1);
            // Evaluation runs left to right, so the int addition happens before the string
            // concatenation. Position 0 therefore gives "1".
            item_store_order.setText(position + 1 + "");


        } else if (position == 1) {

            item_store_order.setBackgroundResource(R.mipmap.top2);
            item_store_order.setText(position + 1 + "");

        } else if (position == 2) {

            item_store_order.setBackgroundResource(R.mipmap.top3);
            item_store_order.setText(position + 1 + "");

        } else {

            item_store_order.setBackgroundResource(R.mipmap.top4);
            item_store_order.setText(position + 1 + "");

        }


        viewHolder.setText(R.id.item_store_label_5_name, book.getName()).setText(R.id.item_store_label_5_gaunzhu, book.getHot_num())
                .setText(R.id.item_store_label_5_author, book.getAuthor());

    }


}
