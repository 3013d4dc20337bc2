/*
 * Binds top-level RechargeItem.Items packages into recharge_item_view rows with a name, a "US $"
 * price, a hot badge and an optional bonus line, using the same steps as PayInfoAdapter.
 */
package com.ixderen.read.novellink.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.RechargeItem;
import com.ixderen.read.novellink.view.BaseRyAdapter;

import java.util.List;

public class RechargeAdapter extends BaseRyAdapter<RechargeItem.Items> {


    public RechargeAdapter(List<RechargeItem.Items> data) {
        super(R.layout.recharge_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RechargeItem.Items item, int position) {
        // TextUtils.equals accepts a null is_hot, which just hides the badge; only the exact
        // string "1" shows it.
        if (TextUtils.equals("1", item.getIs_hot())) {
            holder.getView(R.id.recharge_item_hot).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.recharge_item_hot).setVisibility(View.GONE);
        }
        holder.setText(R.id.gold_num, item.getGoods_name())
                .setText(R.id.price, "US $" + item.getGoods_price());
        // The bonus row is hidden only for exactly "0". Any other giving value, null included, is
        // shown with a plus prefix, so "20" becomes "+20".
        if ("0".equals(item.getGiving())) {
            holder.getView(R.id.coupons_ll).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.coupons_ll).setVisibility(View.VISIBLE);
            holder.setText(R.id.quan_num, "+" + item.getGiving());
        }
    }


}
