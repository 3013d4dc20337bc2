/*
 * Builds catalog rows for a chapter list, using a holder cached in each row's tag. Preview
 * chapters, where is_preview is 1, get a lock icon and a dimmer title; other chapters hide the
 * icon. A row whose chapter id equals current_chapter_id gets the highlight colour. Night colours
 * apply only while the front activity is ReadActivity, so the catalog uses normal colours
 * everywhere else.
 */
package com.ixderen.read.novellink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.ChapterItem;
import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.newreader.ReadActivity;
import com.ixderen.read.novellink.newreader.manager.ChapterManager;
import com.ixderen.read.novellink.newreader.manager.ReadSettingManager;

import java.util.List;

public class ChapterAdapter extends ReaderBaseAdapter<ChapterItem> {
    public ChapterAdapter(Context context, List<ChapterItem> list, int count) {
        super(context, list, count);
    }

    /**
     * Compared with each row's chapter id when the row is bound. Changing it recolours a row only
     * when that row is next bound.
     */
    public String current_chapter_id="";

    @Override
    public View getOwnView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates the row and finds the two child views only for a fresh row. Recycled rows reuse
        // the holder stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chapter_catalog, null, false);
            viewHolder.titleView = convertView.findViewById(R.id.item_chapter_catalog_title);
            viewHolder.vipView = convertView.findViewById(R.id.item_chapter_catalog_vip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //判断是否为夜间模式
        boolean isNightMode = ReadSettingManager.getInstance().isNightMode();
        //不是阅读页面一律设置为正常模式
        if (!(AppManager.getAppManager().currentActivity() instanceof ReadActivity)) {
            isNightMode = false;
        }

        //获得数据
        ChapterItem item = mList.get(position);
        // is_preview is parsed as an integer, so it must hold a numeric string; anything else
        // throws NumberFormatException.
        if (1 == Integer.parseInt(item.getIs_preview())) {
            //vip章节
            viewHolder.vipView.setVisibility(View.VISIBLE);
            viewHolder.vipView.setImageResource(isNightMode ? R.mipmap.vip_lock_night : R.mipmap.vip_lock);
            if (item.getChapter_id().equals(current_chapter_id)){
                viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_FF36B1));
            }else {
                viewHolder.titleView.setTextColor(mContext.getResources().getColor(isNightMode ? R.color.color_6F7070 : R.color.color_A4A4A4));
            }
        } else {
            //正常章节
            viewHolder.vipView.setVisibility(View.INVISIBLE);
            // The first item supplies the book id for the first-page id check below. mList is not
            // empty here, because position already indexes into it.
            ChapterItem firstItem = mList.get(0);
            // && binds tighter than ||. So the first row is also highlighted when
            // current_chapter_id equals the first item's book id followed by First_Page_Chapter_ID.
            // That second check applies only at position 0.
            if (item.getChapter_id().equals(current_chapter_id)||(firstItem.getBook_id()+ChapterManager.First_Page_Chapter_ID).equals(current_chapter_id)&&position == 0){
                viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_FF36B1));
            }else {
                viewHolder.titleView.setTextColor(mContext.getResources().getColor(isNightMode ? R.color.color_D4CFCF : R.color.black));
            }
        }

        viewHolder.titleView.setText(item.getChapter_title());
        return convertView;
    }

    public String getCurrent_chapter_id(){
        return current_chapter_id;
    }

    public void setCurrent_chapter_id(String current_chapter_id){
        this.current_chapter_id = current_chapter_id;
    }

    /**
     * Stored as the row view's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView titleView;
        ImageView vipView;
    }
}
