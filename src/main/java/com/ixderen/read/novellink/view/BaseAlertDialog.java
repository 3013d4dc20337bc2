/*
 * Shows a centered, full-width confirmation dialog whose title visibility and confirm label depend
 * on a numeric type. It reports which button was pressed to an OnListener, then dismisses. The
 * constructor only stores its inputs; views are looked up and filled in onCreate, so the setters
 * act only after creation. When the current activity is the reader, the reader's night-mode flag
 * and the app theme decide whether the background and text colors are overridden. setSwitchContent
 * writes a colored account-switch warning built from three names.
 */
package com.ixderen.read.novellink.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.newreader.ReadActivity;
import com.ixderen.read.novellink.newreader.manager.ReadSettingManager;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class BaseAlertDialog extends Dialog {
    private Context mContext;
    private OnListener mListener;

    TextView titleView;
    TextView contentView;
    TextView cancelView;
    TextView confirmView;
    /**
     * Read in onCreate: 1 hides the title and 4 hides the cancel button. Each known type sets its
     * own confirm label, and any other value shows the title with OK.
     */
    int dialogType;

    String title;
    String content;
    /**
     * Set from AppThemesUtils in onCreate and 0 before that, which also decides the colors
     * setSwitchContent picks if it runs earlier.
     */
    private int appTheme;

    public interface OnListener{
        /**
         * Has an empty default, so callers that only react to confirmation implement just
         * onConfirm.
         */
        default void onCacel() {}
        void onConfirm();
    }

    /**
     * Uses the BaseDialogStyle theme. The listener must not be null, because both button handlers
     * call it without a check.
     */
    public BaseAlertDialog(Context context, int type,String title,String content,OnListener listener) {
        super(context, R.style.BaseDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        this.title = title;
        this.content = content;
        this.dialogType = type;
    }

    private boolean isNightMode;
    private LinearLayout layoutRoot;

    /**
     * Overrides colors in only two cases: theme 2 in day mode gets a light background with black
     * text, and themes 0 and 1 in night mode get a dark background with translucent white text.
     * Themes 3 and 4, and the other combinations, keep the layout's own colors.
     */
    private void operNightMode() {
        if(appTheme == 2){
            if (!isNightMode) {
                layoutRoot.setBackgroundResource(R.drawable.linearlayout_bag);
                titleView.setTextColor(Color.BLACK);
                contentView.setTextColor(Color.BLACK);
            }
        }else if(appTheme == 3 || appTheme == 4){
        }else if(appTheme == 1){
            if (isNightMode) {
                layoutRoot.setBackgroundResource(R.drawable.bg_000000_4);
                int color = mContext.getColor(R.color.color_90_ffffff);
                titleView.setTextColor(color);
                contentView.setTextColor(color);
            }
        }else if(appTheme == 0){
            if (isNightMode) {
                layoutRoot.setBackgroundResource(R.drawable.bg_000000_4);
                int color = mContext.getColor(R.color.color_90_ffffff);
                titleView.setTextColor(color);
                contentView.setTextColor(color);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before operNightMode runs at the end of this method.
        this.appTheme = AppThemesUtils.getInstance().getAppTheme();
        this.setContentView(R.layout.alertdialog_item);

        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        //设置Dialog在窗体中居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        //获得窗体的属性
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Only the width is forced, to the full display width; the height stays as the layout
        // defines it.
        p.width = display.getWidth();//宽度
        //将属性设置给窗体
        dialogWindow.setAttributes(p);
        layoutRoot = findViewById(R.id.layout_root);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        cancelView = findViewById(R.id.cancel_text);
        confirmView = findViewById(R.id.confirm_text);
        // For example, type 3 shows the title and labels the confirm button Unfollow, while type 4
        // leaves OK as the only button.
        if(dialogType == 1){
            titleView.setVisibility(View.GONE);
            confirmView.setText("Remove");
        } else if(dialogType == 2){
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Delete");
        }else if(dialogType == 3){
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Unfollow");
        }else if(dialogType == 4){
            titleView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            confirmView.setText("OK");
        }else if(dialogType == 5){
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Switch Account");
        }else if(dialogType == 6){
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Get Support");
        }else if(dialogType == 7){
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Continue");
        }else{
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("OK");
        }
        titleView.setText(title);
        contentView.setText(content);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so the dialog is still showing while it
                // handles the click.
                mListener.onConfirm();
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onCacel();
                dismiss();
            }
        });
        // Night-mode colors apply only when the top activity that AppManager tracks is a
        // ReadActivity; on other screens the dialog keeps its default look.
        Activity activity = AppManager.getAppManager().currentActivity();
        if(activity != null){
            boolean isRead = activity instanceof ReadActivity;
            if(isRead){
                isNightMode = ReadSettingManager.getInstance().isNightMode();
                operNightMode();
            }
        }
    }

    /**
     * Does nothing before onCreate, because contentView is still null then.
     */
    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    /**
     * Builds the text as spans with the three names inserted, all in one theme color except the
     * asset-loss phrase, which is red. Themes 0 and 1 give black text; every other value,
     * including values outside 0 to 4, keeps the translucent white. It uses contentView directly,
     * so onCreate must have run first.
     */
    public void setSwitchContent(String platformName,String newSsoStr,String otherName) {
        int color = getContext().getColor(R.color.color_90_ffffff);
        if(appTheme == 4){
            color = getContext().getColor(R.color.color_90_ffffff);
        }else if(appTheme == 2 || appTheme == 3){
            color = getContext().getColor(R.color.color_90_ffffff);
        }else if(appTheme == 0 || appTheme == 1){
            color = getContext().getColor(R.color.color_000000);
        }
        SpanUtils.with(contentView)
                .append("The ").setForegroundColor(color)
                .append(platformName).setForegroundColor(color)
                .append(" account has been bound to another account ").setForegroundColor(color)
                .append(otherName).setForegroundColor(color)
                .append(". The current account ").setForegroundColor(color)
                .append(newSsoStr).setForegroundColor(color)
                .append(" will not be able to log in and ").setForegroundColor(color)
                .append(" all assets will be lost ").setForegroundColor(Color.parseColor("#D95657"))
                .append(" after switch account. Are you sure you want to switch? ").setForegroundColor(color).create();
    }
}
