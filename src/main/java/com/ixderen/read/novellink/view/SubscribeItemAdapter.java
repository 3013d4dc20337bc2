/*
 * Adapter that binds subscription items to goods cards and reports taps. Each bind takes the texts
 * from the item, shows or hides the optional rows, and colours the card and its text by the
 * night-mode flag fixed at construction. The list is kept by reference, and the click handler
 * reads it at the holder's current position, so changes to it must be followed by a notify call on
 * the adapter.
 */
package com.ixderen.read.novellink.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.SubscriptionBean;

import java.util.List;

/**
 * One goods card per offer: name, price, the offer text (with Google's prices once
 * SubscribeDialogManager has filled content_label_tpl), the footer pill and the free-trial label.
 * Tapping a card hands its item to the listener.
 */
public class SubscribeItemAdapter extends RecyclerView.Adapter<SubscribeItemAdapter.ViewHolder> {

    /**
     * Receives the item of the tapped card.
     */
    public interface OnClickListener {
        void onClick(SubscriptionBean.SubscriptionItem item);
    }

    /**
     * false hides the sub title row on every card.
     */
    private final boolean isShowTipView;
    private final boolean isNightMode;
    private final List<SubscriptionBean.SubscriptionItem> list;
    private final OnClickListener listener;

    /**
     * The subscription page (with its notice): cards also show the sub title.
     */
    public SubscribeItemAdapter(boolean isNightMode, List<SubscriptionBean.SubscriptionItem> list, OnClickListener listener) {
        // Forwards with isShowTipView set to true.
        this(true, isNightMode, list, listener);
    }

    public SubscribeItemAdapter(boolean isShowTipView, boolean isNightMode, List<SubscriptionBean.SubscriptionItem> list, OnClickListener listener) {
        this.isShowTipView = isShowTipView;
        this.isNightMode = isNightMode;
        this.list = list;
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout card;
        TextView name, price, subTitle, content, footer, free;

        ViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.subscribe_item_card);
            name = view.findViewById(R.id.subscribe_item_name);
            price = view.findViewById(R.id.subscribe_item_price);
            subTitle = view.findViewById(R.id.subscribe_item_sub_title);
            content = view.findViewById(R.id.subscribe_item_content);
            footer = view.findViewById(R.id.subscribe_item_footer);
            free = view.findViewById(R.id.subscribe_item_free);
            view.setOnClickListener(v -> {
                // getAdapterPosition is NO_POSITION while the holder is being removed or rebound
                // after a data change, so a tap in that window is ignored instead of reading index
                // -1.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onClick(list.get(position));
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SubscriptionBean.SubscriptionItem item = list.get(position);
        holder.name.setText(item.getGoods_name());
        holder.price.setText(item.getGoods_price());
        holder.subTitle.setText(item.getSub_title());
        holder.subTitle.setVisibility(isShowTipView ? View.VISIBLE : View.GONE);
        // isReplaceStr chooses the filled template over the plain content label.
        holder.content.setText(item.isReplaceStr() ? item.getContent_label_tpl() : item.getContent_label());
        holder.footer.setText(item.getFooter_label());
        // A null or empty footer is set to GONE, so it takes no space.
        holder.footer.setVisibility(item.getFooter_label() == null || item.getFooter_label().isEmpty() ? View.GONE : View.VISIBLE);
        holder.free.setText(item.getFree_label());
        // The free label is shown only when free_trial is positive. Otherwise it is INVISIBLE, not
        // GONE, so it still takes its space in the card.
        holder.free.setVisibility(item.getFree_trial() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Set on every bind from the adapter-wide night flag, so every recycled holder gets the
        // same look.
        holder.card.setBackgroundResource(isNightMode ? R.drawable.bg_2f3142_8 : R.drawable.bg_f6f7fb_4);
        int textColor = ContextCompat.getColor(holder.itemView.getContext(), isNightMode ? R.color.color_90_ffffff : R.color.color_000000);
        holder.name.setTextColor(textColor);
        holder.price.setTextColor(textColor);
        holder.content.setTextColor(textColor);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards instead of throwing.
        return list == null ? 0 : list.size();
    }
}
