/*
 * Binds hot search keywords into item_hot_words2 rows, each showing the keyword text and a style
 * chosen by the item's hot sign. Rows are recycled, so convert sets the badge, background and text
 * color in both branches. If a branch skipped one of them, the row would keep the style left over
 * from the keyword bound before it.
 */
package com.ixderen.read.novellink.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.SerachItem;
import com.ixderen.read.novellink.view.BaseRyAdapter;

import java.util.List;

public class HotWordsAdapter extends BaseRyAdapter<SerachItem.HotWord> {

    public HotWordsAdapter(List<SerachItem.HotWord> data) {
        super(R.layout.item_hot_words2, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SerachItem.HotWord item, int position) {
        holder.setText(R.id.item_hot_word_content, item.getKeyword());
        LinearLayout hot_ll = holder.getView(R.id.hot_ll);
        TextView item_hot_word_content = holder.getView(R.id.item_hot_word_content);
        // Only a hot sign of exactly 1 gets the highlighted style; 0 or any other value gets the
        // plain style.
        if (1 == item.getHotsign()) {
            holder.getView(R.id.hot_img).setVisibility(View.VISIBLE);
            hot_ll.setBackgroundResource(R.drawable.search_hot_word_bg2);
            item_hot_word_content.setTextColor(getContext().getResources().getColor(R.color.color_FF36B1));
        } else {
            holder.getView(R.id.hot_img).setVisibility(View.GONE);
            hot_ll.setBackgroundResource(R.drawable.search_hot_word_bg1);
            item_hot_word_content.setTextColor(getContext().getResources().getColor(R.color.color_8C8C8C));
        }
    }
}
