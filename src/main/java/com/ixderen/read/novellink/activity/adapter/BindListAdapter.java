/*
 * Binds each bind-list entry to a row of item_bind_list, showing its label and choosing the state
 * icon from its status value.
 */
package com.ixderen.read.novellink.activity.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.UserInfoItem;
import com.ixderen.read.novellink.view.BaseRyAdapter;

import java.util.List;

/**
 * 绑定列表适配器
 */
public class BindListAdapter extends BaseRyAdapter<UserInfoItem.BindListBean> {
    public BindListAdapter(List<UserInfoItem.BindListBean> list) {
        super(R.layout.item_bind_list, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInfoItem.BindListBean item, int position) {
        holder.setText(R.id.bind_name, item.getLabel());
        ImageView imageView = holder.getView(R.id.bind_state);
        // Only a status of exactly 1 shows the set icon; every other value, including 0 or
        // negatives, falls through to the other image.
        if (1 == item.getStatus()) {   //1，已設置
            imageView.setImageResource(R.mipmap.bind_true_img);
        } else {
            imageView.setImageResource(R.mipmap.pc_live_bttn_on);
        }
    }
}
