/*
 * A ConstraintLayout base that builds a composite view during construction, in a fixed order:
 * inflate the content layout into itself, read attributes, set up views, then load data. It also
 * serves as a click listener that drops clicks arriving too soon after the last accepted one, and
 * passes the rest to onViewClick.
 */
package com.ixderen.read.novellink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseViewGroup extends ConstraintLayout implements View.OnClickListener {

    protected Context context;
    protected boolean clickEnabled = true;

    protected int getClickTimeDis() {
        return 200;
    }

    private long lastClickTime = 0;

    public BaseViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public BaseViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The order matters, because initViews can rely on views bound in bindContentView. These hooks
     * run inside the superclass constructor, so a subclass's own field initializers have not run
     * yet.
     */
    public BaseViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateContentView();
        initAttributes(attrs);
        initViews();
        initData();
    }

    protected void inflateContentView() {
        // The subclass supplies the id through resolveContentViewRes, and inflation is skipped
        // only when the id is 0.
        if (getContentViewRes() != 0) {
            bindContentView(LayoutInflater.from(context).inflate(getContentViewRes(), this));
        }
    }

    protected abstract void bindContentView(View view);

    protected int getContentViewRes() {
        return resolveContentViewRes(-10);
    }

    protected abstract int resolveContentViewRes(int defaultValue);

    protected void initAttributes(AttributeSet attrs) {
    }

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // With the default 200 ms gap, clicks at t, t+150 and t+250 are handled at t and t+250
        // only. lastClickTime starting at 0 lets the first click through.
        if (clickTime - lastClickTime > getClickTimeDis()) {
            lastClickTime = clickTime;
            onViewClick(v);
        }
    }

    protected abstract void onViewClick(View view);
}
