/*
 * Fills each exchange-list row with its name and coupon amount, shows an optional flag label, and
 * styles the amount pill by whether the entry's is_receive value is 1.
 */
package com.ixderen.read.novellink.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.TaskCenterBean;
import com.ixderen.read.novellink.utils.StringUtil;
import com.ixderen.read.novellink.view.BaseRyAdapter;

import java.util.List;

public class ConversionVipAdapter extends BaseRyAdapter<TaskCenterBean.ExchangeList> {
    public ConversionVipAdapter(List<TaskCenterBean.ExchangeList> list) {
        super(R.layout.item_conversion_vip, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskCenterBean.ExchangeList item, int position) {
        // The amount text is the coupon value followed by a fixed suffix, so a coupon of 50 shows
        // as "50 Conis".
        holder.setText(R.id.conversion_content, item.getName())
                .setText(R.id.conversion_num, item.getCoupon() + " Conis");
        TextView coupon = holder.getView(R.id.conversion_num);
        // The label is hidden with GONE rather than left blank so it takes no layout space; both
        // branches set visibility because rows are recycled.
        if (StringUtil.isNotEmpty(item.getFlag_txt())) {
            holder.getView(R.id.conversion_lab).setVisibility(View.VISIBLE);
            holder.setText(R.id.conversion_lab, item.getFlag_txt());
        } else {
            holder.getView(R.id.conversion_lab).setVisibility(View.GONE);
        }
        // Each branch sets background and text colour together, so a recycled row never keeps the
        // other state's styling.
        if (item.getIs_receive() == 1) {
            holder.getView(R.id.conversion_num).setBackgroundResource(R.drawable.bg_649afb_7164fb);
            coupon.setTextColor(getContext().getResources().getColor(R.color.whitest));
        } else {
            holder.getView(R.id.conversion_num).setBackgroundResource(R.drawable.bg_f1f1f1_i);
            coupon.setTextColor(getContext().getResources().getColor(R.color.color_AA9AAF));
        }
    }
}
