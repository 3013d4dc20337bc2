/*
 * Binds a coin history row. Date and detail are always shown. Type 1 rows also show the book name,
 * or the article text when the name is null, plus the chapter title when one exists. Other types
 * show the article and hide the chapter line.
 */
package com.ixderen.read.novellink.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.CoinsBean;
import com.ixderen.read.novellink.view.BaseRyAdapter;

import java.util.List;

public class CoinsAdapter extends BaseRyAdapter<CoinsBean.ListBean> {
    public CoinsAdapter(List<CoinsBean.ListBean> data) {
        super(R.layout.item_coins_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CoinsBean.ListBean listBean, int pos) {
        holder.setText(R.id.date, listBean.getDate())
                .setText(R.id.detail_type, listBean.getDetail());
        TextView chapterText = holder.getView(R.id.chapter_text);
        // Type 1 rows expect getBook() and getChapter() to be non-null, since both are
        // dereferenced.
        if (1 == listBean.getType()) {

            if (listBean.getBook().getName()==null){
                holder.setText(R.id.article,listBean.getArticle());
            }else {
                holder.setText(R.id.article,listBean.getBook().getName());
            }


            if (listBean.getChapter().getTitle() ==null){
                // Visibility is set on every path because holders are recycled and may carry the
                // previous row's state.
                chapterText.setVisibility(View.GONE);
            }else {
                chapterText.setVisibility(View.VISIBLE);
                chapterText.setText(listBean.getChapter().getTitle());
            }

        } else {
            holder.setText(R.id.article, listBean.getArticle());
            chapterText.setVisibility(View.GONE);
        }

    }
}
