/*
 * Drives a grid of picked feedback images followed by an add tile. While the list holds fewer than
 * selectMax paths the count is the list size plus one, and getItemViewType marks the position
 * equal to the list size as the add tile, whose tap calls the add listener. Other rows load their
 * path with rounded corners and show a delete button that removes the entry and hands the updated
 * list to the remove listener. The adapter issues no change notifications itself, so whoever calls
 * setList, setSelectMax or handles a removal must refresh it.
 */
package com.ixderen.read.novellink.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.utils.StringUtil;
import com.ixderen.read.novellink.view.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedbackImageAdapter extends RecyclerView.Adapter<FeedbackImageAdapter.ViewHolder> {

    private final Context context;

    private OnItemClickListener mItemClickListener;

    /**
     * Starts empty, so a fresh adapter shows a single row: the add tile.
     */
    private List<String> list = new ArrayList<>();
    private final LayoutInflater mInflater;
    private final OnAddPicClickListener mOnAddPicClickListener;
    private final OnRemovePicClickListener mOnRemovePicClickListener;

    /**
     * Upper bound on pictures; once the list reaches it the add tile disappears, e.g. with 6
     * pictures getItemCount returns 6 instead of 7.
     */
    private int selectMax = 6;

    //点击添加图片跳转
    public interface OnAddPicClickListener {
        void onAddPicClick();
    }


    public interface OnRemovePicClickListener {
        void onRemovePic(List<String> list);
    }

    public FeedbackImageAdapter(Context context, OnAddPicClickListener mOnAddPicClickListener, OnRemovePicClickListener onRemovePicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.mOnRemovePicClickListener = onRemovePicClickListener;
    }

    @Override
    public int getItemCount() {
        // With 2 pictures and a maximum of 6 this returns 3: positions 0 and 1 are pictures and
        // position 2 is the add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //未达上限时，最后一项显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.image.setImageResource(R.mipmap.feeb_add);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE rather than GONE keeps the delete button's layout space on the add tile.
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time because the bound position goes
                    // stale once earlier items are removed; NO_POSITION means the holder no longer
                    // maps to data.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Only the backing list changes here; the grid shows the removal once the
                        // listener's owner refreshes the adapter.
                        list.remove(position);
                        mOnRemovePicClickListener.onRemovePic(list);

                    }
                }
            });

            // Paths that StringUtil treats as empty skip loading, so the image view keeps what it
            // showed before.
            if (StringUtil.isNotEmpty(list.get(position))) {
                GlideImageLoader.setRadiusCacheImage(context, 4, list.get(position), holder.image);


            }

            //itemView 的点击事件
            if (mItemClickListener != null) {
                // The click handler is attached only if a listener is already set when the row
                // binds; one set later reaches only rows bound afterwards.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_gd, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * True only for the index just past the last picture; the ternary yields list.size() in both
     * of its cases.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image, deleteButton;


        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img);
            deleteButton = view.findViewById(R.id.delimg);
        }


    }

    /**
     * 设置选择监听
     */
    void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }


    /**
     * 设置选择监听
     */
    public interface OnItemClickListener {

        void onItemClick(int position, View v);
    }


    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (isShowAddItem(position)) {
            viewType = TYPE_CAMERA;
        } else {
            viewType = TYPE_PICTURE;
        }
        return viewType;
    }

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;


    /**
     * Keeps the caller's list reference itself, so removals through the delete button change the
     * caller's list as well.
     */
    public void setList(List<String> list) {
        this.list = list;


    }

    /**
     * 设定最大数量
     */
    public void setSelectMax(int selectMax) {
        // Takes effect the next time getItemCount and getItemViewType are called.
        this.selectMax = selectMax;
    }
}
