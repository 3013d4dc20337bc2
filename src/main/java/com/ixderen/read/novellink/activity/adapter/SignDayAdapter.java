package com.ixderen.read.novellink.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.TaskCenterBean;
import com.ixderen.read.novellink.view.BaseRyAdapter;

import java.util.List;

/**
 * Binds one sign-in day cell. The seventh cell (position 6) has its own set of day7 views, which
 * replace the regular ones.
 */
public class SignDayAdapter extends BaseRyAdapter<TaskCenterBean.SignInfoBean.SignDay> {
    public SignDayAdapter(List<TaskCenterBean.SignInfoBean.SignDay> datas) {
        super(R.layout.item_sign_days, datas);
    }

    @Override
    protected void convert(BaseViewHolder item, TaskCenterBean.SignInfoBean.SignDay bean, int pos) {
        item.setText(R.id.day1_tex, "Day " + bean.getDay())
                .setText(R.id.day1_coupons, bean.getCoupons() + " Coins");
        TextView dayName = item.getView(R.id.day1_tex);
        TextView coinNumber = item.getView(R.id.day1_coupons);
        RelativeLayout rel = item.getView(R.id.rel);
        ImageView widget = item.getView(R.id.day1_sign);

        TextView dayName7 = item.getView(R.id.day7_tex);
        TextView coinNumber7 = item.getView(R.id.day7_coupons);
        ImageView widget7 = item.getView(R.id.day7_sign);

        // Cell colours by is_sign: 1 greys the text, 2 uses the highlighted background with white
        // text, and any other value uses black and grey text.
        if (bean.getIs_sign() == 1) {
            rel.setBackgroundResource(R.drawable.bg_f6f7fb_4);
            dayName.setTextColor(getContext().getResources().getColor(R.color.color_A8A8A8));
            coinNumber.setTextColor(getContext().getResources().getColor(R.color.color_A8A8A8));
        } else if (bean.getIs_sign() == 2) {
            rel.setBackgroundResource(R.drawable.bg_e4afff);
            dayName.setTextColor(getContext().getResources().getColor(R.color.whitest));
            coinNumber.setTextColor(getContext().getResources().getColor(R.color.whitest));
        } else {
            rel.setBackgroundResource(R.drawable.bg_f6f7fb_4);
            dayName.setTextColor(getContext().getResources().getColor(R.color.black));
            coinNumber.setTextColor(getContext().getResources().getColor(R.color.color_939393));
        }

        // Both view sets get their visibility set on every bind, because holders are recycled
        // between the seventh cell and the others.
        if (pos == 6) {
            dayName7.setVisibility(View.VISIBLE);
            coinNumber7.setVisibility(View.VISIBLE);
            widget7.setVisibility(View.VISIBLE);

            dayName.setVisibility(View.GONE);
            coinNumber.setVisibility(View.GONE);
            widget.setVisibility(View.GONE);

            widget7.setImageResource(R.mipmap.task_sign_sat);
            coinNumber7.setText(bean.getCoupons() + " Conis");
        } else {
            dayName.setVisibility(View.VISIBLE);
            coinNumber.setVisibility(View.VISIBLE);
            widget.setVisibility(View.VISIBLE);

            dayName7.setVisibility(View.GONE);
            coinNumber7.setVisibility(View.GONE);
            widget7.setVisibility(View.GONE);


            // The regular cells' icon follows the same is_sign cases as the colours above.
            if (bean.getIs_sign() == 1) {
                widget.setImageResource(R.mipmap.task_un_sigh);
            } else if (bean.getIs_sign() == 2) {
                widget.setImageResource(R.mipmap.task_sign_today);
            } else {
                widget.setImageResource(R.mipmap.task_sign);
            }
        }


    }
}
