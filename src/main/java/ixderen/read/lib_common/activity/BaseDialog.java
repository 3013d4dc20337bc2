package ixderen.read.lib_common.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Base of the common dialogs. Everything is set up in the constructor, so a subclass can use its
 * views before the first show: initExtra, the content getLayoutId(), initWindow, initView,
 * initListener and initData, in this order.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initExtra();
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(view);
        initWindow();
        initView(view);
        initListener(view);
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView(View view);

    protected abstract void initListener(View view);

    protected abstract void initExtra();

    protected abstract void initWindow();

    /**
     * @param hideNavBar true keeps the navigation bar hidden while the dialog shows (the reader is
     *                   full screen)
     */
    public void showDialog(boolean hideNavBar) {
        if (hideNavBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        show();
    }

    public void hideDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
