/*
 * Shows a title bar with a back icon and a title, fixed at 45 dp high. BaseViewGroup calls the
 * overridden hooks. resolveContentViewRes supplies the layout, and bindContentView finds the icon
 * and title views, which initAttributes and the setters then use. Clicks on the back icon finish
 * the hosting Activity.
 */
package com.ixderen.read.novellink.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.R;
import com.ixderen.read.novellink.utils.DimensionPixelUtil;

public class TitleViewStyle1 extends BaseViewGroup {
    private ImageView imageViewBack;
    private TextView title;
    private int appTheme;

    public TitleViewStyle1(@NonNull Context context) {
        this(context, null);
    }

    public TitleViewStyle1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleViewStyle1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        // Defaults are a white background, black text and the back mipmap. The title text is
        // replaced only when the attribute is non-empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleViewStyle1);
        String titleS = typedArray.getString(R.styleable.TitleViewStyle1_tvs_textStr);
        if (!TextUtils.isEmpty(titleS)){
            this.title.setText(titleS);
        }
        int backgroundColor = typedArray.getColor(R.styleable.TitleViewStyle1_tvs_bgColor, Color.WHITE);
        setBackgroundColor(backgroundColor);
        int textColor = typedArray.getColor(R.styleable.TitleViewStyle1_tvs_textColor, Color.BLACK);
        this.title.setTextColor(textColor);
        int backRes = typedArray.getResourceId(R.styleable.TitleViewStyle1_tvs_icon, com.ixderen.read.novellink.R.mipmap.back);
        this.imageViewBack.setImageResource(backRes);
        // Returns the TypedArray to the system pool once every attribute has been read.
        typedArray.recycle();
    }

    @Override
    protected int resolveContentViewRes(int appTheme) {
        this.appTheme = appTheme;
        return com.ixderen.read.novellink.R.layout.view_title_style1;
    }

    @Override
    protected void bindContentView(View rootView) {
        // A width of 0 in ConstraintLayout means the width follows the constraints. These params
        // replace any params the view already had.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        this.imageViewBack = rootView.findViewById(com.ixderen.read.novellink.R.id.imageview_back);
        this.title = rootView.findViewById(com.ixderen.read.novellink.R.id.titlebar_text);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The view itself handles the click, and onViewClick tells the source apart by its id.
        imageViewBack.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // Casts context to Activity, so a title bar built with any other kind of context throws
        // ClassCastException when the back icon is tapped.
        if (v.getId() == com.ixderen.read.novellink.R.id.imageview_back) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is replaced, always with EXACTLY 45 dp in pixels. The width spec
        // from the parent is passed through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 45), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBackImageRes(int res){
        imageViewBack.setImageResource(res);
    }

    public void setTitle(String titleS){
        this.title.setText(titleS);
    }

    public void setTitleColor(int color){
        this.title.setTextColor(color);
    }
}
