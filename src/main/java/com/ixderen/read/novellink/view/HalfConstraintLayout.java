/*
 * Forces its own measured width to half of the screen width minus two side margins, ignoring the
 * width the parent offers, while height is measured as the parent asks. The margins come from the
 * half_marginLeft and half_marginRight attributes, each defaulting to 16dp in pixels.
 */
package com.ixderen.read.novellink.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.R;

import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 宽度固定为(屏幕宽度 - 左右边距)的一半
 */
public class HalfConstraintLayout extends ConstraintLayout {

    private int leftMargin;
    private int rightMargin;
    private Context mContext;

    public HalfConstraintLayout(@NonNull Context context) {
        this(context,null);
    }

    public HalfConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HalfConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        // mContext must be set before readAttributes, which reads the styled attributes through
        // it.
        mContext = context;
        readAttributes(attrs);
    }

    protected void readAttributes(AttributeSet attrs){
        final TypedArray a = mContext.obtainStyledAttributes(attrs,
                R.styleable.HalfConstraintLayout);

        // The default is cut to whole pixels before getDimension, and the results are truncated to
        // int as well.
        float defValue = (int) DimensionPixelUtil.dip2px(mContext,16);
        leftMargin = (int) a.getDimension(R.styleable.HalfConstraintLayout_half_marginLeft,defValue);
        rightMargin = (int) a.getDimension(R.styleable.HalfConstraintLayout_half_marginRight,defValue);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenWidth = DimensionPixelUtil.getScreenWidth(mContext);
        // Example: a 1080px screen with 48px margins gives 984, halved to 492; an odd total loses
        // the half pixel.
        int width = screenWidth - leftMargin - rightMargin ;
        width = width / 2; //取半宽
        int childMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY);

        super.onMeasure(childMeasureSpec, heightMeasureSpec);
    }

}
