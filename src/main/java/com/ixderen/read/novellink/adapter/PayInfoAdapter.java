/*
 * Binds RechargeItem.PayInfo.Items packages into recharge_item_view rows, showing the package
 * name, a dollar price, a hot badge and an optional bonus line. The binding steps match
 * RechargeAdapter's, applied to the nested PayInfo item type.
 */
package com.ixderen.read.novellink.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.RechargeItem;
import com.ixderen.read.novellink.view.BaseRyAdapter;

import java.util.List;

public class PayInfoAdapter extends BaseRyAdapter<RechargeItem.PayInfo.Items> {


    public PayInfoAdapter(List<RechargeItem.PayInfo.Items> data) {
        super(R.layout.recharge_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RechargeItem.PayInfo.Items item, int position) {
        if (TextUtils.equals("1", item.getIs_hot())) {
            holder.getView(R.id.recharge_item_hot).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.recharge_item_hot).setVisibility(View.GONE);
        }
        holder.setText(R.id.gold_num, item.getGoods_name())
                .setText(R.id.price, "US $" + item.getGoods_price());
        // Any giving value other than exactly "0", null included, shows the bonus row with a plus
        // sign, so "50" becomes "+50".
        if ("0".equals(item.getGiving())) {
            holder.getView(R.id.coupons_ll).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.coupons_ll).setVisibility(View.VISIBLE);
            holder.setText(R.id.quan_num, "+" + item.getGiving());
        }
    }


}
