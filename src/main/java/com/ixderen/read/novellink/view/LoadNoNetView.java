/*
 * Supplies the view_no_net layout to BaseViewGroup, stretches itself to fill a ConstraintLayout
 * parent and keeps a reference to the to_retry text view. The data, listener and event hooks and
 * setAppTheme do nothing.
 */
package com.ixderen.read.novellink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.novellink.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

// 网络异常
public class LoadNoNetView extends BaseViewGroup{
    private TextView textView;

    public LoadNoNetView(@NonNull Context context) {
        this(context, null);
    }

    public LoadNoNetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadNoNetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        // Any params set before initView runs are replaced with MATCH_PARENT on both axes.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT));
        textView = view.findViewById(R.id.to_retry);
        setAppTheme();
    }
    private void setAppTheme(){

    }
    @Override
    protected int getLayoutId(int type) {
        // The type argument is ignored; every type gets the same layout.
        return R.layout.view_no_net;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    protected void initEvent() {

    }




}
