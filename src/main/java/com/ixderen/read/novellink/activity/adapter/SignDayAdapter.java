/*
 * Binds one sign-in day cell. It writes "Day N" and the coin count, colours the cell by the
 * is_sign code, and picks between two overlapping sets of views in the same layout. Index 6 shows
 * the day7 set with a fixed icon, while every other index shows the day1 set with an icon chosen
 * by the same is_sign code. Each branch sets the visibility of all six views because holders are
 * recycled and may still show the other set.
 */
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

public class SignDayAdapter extends BaseRyAdapter<TaskCenterBean.SignInfoBean.SignDay> {
    public SignDayAdapter(List<TaskCenterBean.SignInfoBean.SignDay> datas) {
        super(R.layout.item_sign_days, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskCenterBean.SignInfoBean.SignDay bean, int pos) {
        holder.setText(R.id.day1_tex, "Day " + bean.getDay())
                .setText(R.id.day1_coupons, bean.getCoupons() + " Coins");
        TextView dayName = holder.getView(R.id.day1_tex);
        TextView coinNumber = holder.getView(R.id.day1_coupons);
        RelativeLayout rel = holder.getView(R.id.rel);
        ImageView signIcon = holder.getView(R.id.day1_sign);

        TextView dayName7 = holder.getView(R.id.day7_tex);
        TextView coinNumber7 = holder.getView(R.id.day7_coupons);
        ImageView signIcon7 = holder.getView(R.id.day7_sign);

        // is_sign 1 gets grey text on the light background, 2 gets the bg_e4afff background with
        // white text, and any other value keeps the light background with black day text and grey
        // coin text.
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

        // The seventh-day views are chosen by list index 6, the seventh entry since positions
        // start at 0, not by the value of bean.getDay().
        if (pos == 6) {
            dayName7.setVisibility(View.VISIBLE);
            coinNumber7.setVisibility(View.VISIBLE);
            signIcon7.setVisibility(View.VISIBLE);

            dayName.setVisibility(View.GONE);
            coinNumber.setVisibility(View.GONE);
            signIcon.setVisibility(View.GONE);

            // The icon here does not depend on is_sign. Of the sign-state styling set above, only
            // the rel background affects the views visible in this cell.
            signIcon7.setImageResource(R.mipmap.task_sign_sat);
            coinNumber7.setText(bean.getCoupons() + " Conis");
        } else {
            dayName.setVisibility(View.VISIBLE);
            coinNumber.setVisibility(View.VISIBLE);
            signIcon.setVisibility(View.VISIBLE);

            dayName7.setVisibility(View.GONE);
            coinNumber7.setVisibility(View.GONE);
            signIcon7.setVisibility(View.GONE);


            // Uses the same three-way split on is_sign as the colours above: 1, 2, or anything
            // else.
            if (bean.getIs_sign() == 1) {
                signIcon.setImageResource(R.mipmap.task_un_sigh);
            } else if (bean.getIs_sign() == 2) {
                signIcon.setImageResource(R.mipmap.task_sign_today);
            } else {
                signIcon.setImageResource(R.mipmap.task_sign);
            }
        }


    }
}
