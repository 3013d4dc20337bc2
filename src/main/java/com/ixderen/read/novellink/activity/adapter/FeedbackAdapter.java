/*
 * Shows each feedback entry as a row of creation time, content and reply text, written straight
 * from the item with no formatting.
 */
package com.ixderen.read.novellink.activity.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.FeedbackListBean;
import com.ixderen.read.novellink.view.BaseRyAdapter;

import java.util.List;

public class FeedbackAdapter extends BaseRyAdapter<FeedbackListBean.DataDTO.ListDTO> {


    public FeedbackAdapter(List<FeedbackListBean.DataDTO.ListDTO> list) {
        super(R.layout.item_feedback_list, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, FeedbackListBean.DataDTO.ListDTO item, int position) {
        // The three setText calls chain because each one returns the holder.
        holder.setText(R.id.time_te, item.getCreated_at()).setText(R.id.content_te, item.getContent()).setText(R.id.reply_te, item.getReply());
    }
}
