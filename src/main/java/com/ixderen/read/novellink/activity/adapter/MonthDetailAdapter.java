/*
 * Lists monthly purchase options, binding each item's subtitle, footer, free-trial and content
 * labels into item_month_detail rows. One row index, defItem, is highlighted; setDefSelect changes
 * it and rebinds every row. A row click looks up the clicked item and passes its button label,
 * price, google_id and goods id to the registered OnItemListener.
 */
package com.ixderen.read.novellink.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.MonthDetailBean;

import java.util.List;

public class MonthDetailAdapter extends RecyclerView.Adapter<MonthDetailAdapter.MyViewHolder> {
    private final Context context;
    private final List<MonthDetailBean.Items> list;

    public MonthDetailAdapter(Context context, List<MonthDetailBean.Items> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Starts at 0, so the first row is highlighted until setDefSelect is called; a value of -1
     * skips the background step entirely.
     */
    private int defItem = 0;

    public void setDefSelect(int pos) {
        this.defItem = pos;
        // A full rebind is needed because both the previously and newly selected rows change
        // backgrounds.
        notifyDataSetChanged();
    }

    public interface OnItemListener {
        void onClick(View v, int position, String btn_label, String goods_price, String google_id, String goods_id);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView subTitle, footerLabel, freeLabel, contentLabel;
        LinearLayout chapterItem;

        public MyViewHolder(View view) {
            super(view);
            subTitle = view.findViewById(R.id.week);
            footerLabel = view.findViewById(R.id.benefits_te);
            freeLabel = view.findViewById(R.id.day_text);
            contentLabel = view.findViewById(R.id.week_pri);
            chapterItem = view.findViewById(R.id.chapter_item);
            // The handler is attached once per holder at creation and reads getLayoutPosition when
            // clicked, so it follows the holder across recycling.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemListener != null)
                        onItemListener.onClick(view, getLayoutPosition(), list.get(getLayoutPosition()).getBtn_label(), list.get(getLayoutPosition()).getGoods_price(), list.get(getLayoutPosition()).getGoogle_id(), list.get(getLayoutPosition()).getGoods_id());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.subTitle.setText(list.get(position).getSub_title());
        holder.footerLabel.setText(list.get(position).getFooter_label());
        holder.freeLabel.setText(list.get(position).getFree_label());
        holder.contentLabel.setText(list.get(position).getContent_label());
        // The free-trial label shows only for a positive free_trial; INVISIBLE keeps its layout
        // space.
        if (list.get(position).getFree_trial() > 0) {
            holder.freeLabel.setVisibility(View.VISIBLE);
        } else {
            holder.freeLabel.setVisibility(View.INVISIBLE);
        }
        // With defItem at -1 no background is set, so recycled rows keep whatever backgrounds they
        // last had.
        if (defItem != -1) {
            // For example, defItem 2 gives row 2 the bg_c76885 pair and every other row the darker
            // pair.
            if (defItem == position) {
                holder.chapterItem.setBackgroundResource(R.drawable.bg_c76885);
                holder.footerLabel.setBackgroundResource(R.drawable.bg_c76885_80);
            } else {
                holder.chapterItem.setBackgroundResource(R.drawable.bg_2f3142_8);
                holder.footerLabel.setBackgroundResource(R.drawable.bg_4c496f_80);
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_month_detail, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private OnItemListener onItemListener;

    /**
     * May be set after rows are bound, since click handlers read this field when they fire; clicks
     * do nothing while it is null.
     */
    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
}
