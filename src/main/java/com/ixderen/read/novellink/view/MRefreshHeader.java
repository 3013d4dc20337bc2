/*
 * Serves as a SmartRefreshLayout header: it inflates a single ImageView into itself and reacts to
 * the layout's state callbacks. Pulling down, reaching the release point and refreshing all show
 * red_loading, and only Refreshing starts a linear rotate animation on it. onFinish cancels any
 * started animation and returns 0. The remaining RefreshHeader callbacks are left empty, and
 * horizontal drag is reported as unsupported.
 */
package com.ixderen.read.novellink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.novellink.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class MRefreshHeader extends LinearLayout implements RefreshHeader {

    private final ImageView mImage;
    private Animation mAnimRefresh;
    private Animation mAnimPull;

    public MRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // image is found among them; the two shorter constructors route here.
        View view = View.inflate(context, R.layout.m_refresh_header, this);
        mImage = view.findViewById(R.id.iv_refresh_header);
    }


    public MRefreshHeader(Context context) {
        this(context, null, 0);
    }

    public MRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh://下拉刷新的时候显示
                mImage.setImageResource(R.mipmap.red_loading);
                break;
            case ReleaseToRefresh:
                mImage.setImageResource(R.mipmap.red_loading);
                break;
            // The rotation is reloaded on each Refreshing state and stored so onFinish can cancel
            // it; LinearInterpolator keeps the spin at a steady speed.
            case Refreshing:
                mImage.setImageResource(R.mipmap.red_loading);
                mAnimRefresh = AnimationUtils.loadAnimation(getContext(), R.anim.anim_round_rotate);
                mAnimRefresh.setInterpolator(new LinearInterpolator());
                mImage.startAnimation(mAnimRefresh);
                break;
            // Other states, such as None or RefreshFinish, leave the image and any running
            // animation unchanged.
            default:
                break;
        }
    }



    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {


    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Only animations that have started are cancelled, so onFinish before any refresh does
        // nothing.
        if (mAnimRefresh != null && mAnimRefresh.hasStarted()) {
            mAnimRefresh.cancel();
        }
        if (mAnimPull != null && mAnimPull.hasStarted()) {
            mAnimPull.cancel();
        }
        // Returning 0 asks the layout for no extra delay before it completes the finish.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false tells the layout this header takes no horizontal drag, so
        // onHorizontalDrag stays empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

}
