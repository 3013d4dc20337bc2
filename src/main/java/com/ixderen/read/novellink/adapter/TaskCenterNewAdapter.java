/*
 * Binds task center entries into rows whose action button reflects each task's state. A progress
 * counter is shown only for tasks whose action is "ad_explorer". convert styles the button first,
 * then sets the counter's visibility, then fills the title, reward, description and counter text.
 */
package com.ixderen.read.novellink.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.TaskCenterBean;
import com.ixderen.read.novellink.view.BaseRyAdapter;

import java.util.List;

public class TaskCenterNewAdapter extends BaseRyAdapter<TaskCenterBean.TaskMenuBean.TaskListBean> {


    public TaskCenterNewAdapter(List<TaskCenterBean.TaskMenuBean.TaskListBean> data) {
        super(R.layout.task_center_recycler_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskCenterBean.TaskMenuBean.TaskListBean item, int position) {
        TextView task_center_btn = holder.getView(R.id.task_center_btn);
        // task_state 0 gives "Go", 1 gives "Claim", and every other value, including unexpected
        // ones, falls to "Claimed".
        if (0 == item.task_state) {
            task_center_btn.setBackgroundResource(R.drawable.bg_649afb_7164fb);
            task_center_btn.setText("Go");
            task_center_btn.setTextColor(getContext().getResources().getColor(R.color.mainBgColor));
        } else if (1 == item.task_state) {
            task_center_btn.setBackgroundResource(R.drawable.bg_7656ff_7164fb);
            task_center_btn.setText("Claim");
            task_center_btn.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            task_center_btn.setBackgroundResource(R.drawable.bg_f1f1f1_i);
            task_center_btn.setText("Claimed");
            task_center_btn.setTextColor(getContext().getResources().getColor(R.color.color_AA9AAF));
        }
        if ("ad_explorer".equals(item.task_action)) {
            holder.getView(R.id.ad_num).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.ad_num).setVisibility(View.GONE);
        }
        // The counter text is set even when the counter is hidden. With fi_times 2 and to_times 5
        // it reads "Done (2/5)", and a task_award of 10 shows "+10 Coins".
        holder.setText(R.id.task_title, item.task_label)
                .setText(R.id.task_add_gold_num, "+" + item.task_award + " Coins")
                .setText(R.id.task_des, item.task_desc)
                .setText(R.id.ad_num, "Done (" + item.fi_times + "/" + item.to_times + ")");
    }


}
