package ixderen.read.lib_common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ixderen.read.lib_common.R;
import ixderen.read.lib_common.presenter.BaseUI;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.view.LoaddingDialog;

/**
 * Base of the common screens. onCreate sets the status bar colour, takes the content from
 * initContentView(app theme), then runs initView, initData and initListener. Clicks of views
 * given this activity as listener reach onViewClick. It also serves the BaseUI calls of a
 * presenter.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseUI {
    private LoaddingDialog loaddingDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!hasTitleBar()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setThemeColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        setContentView(initContentView(AppThemesUtils.getInstance().getAppTheme()));
        if (hasStatusBarPadding()) {
            ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
        }
        initView();
        initData();
        initListener();
    }

    /**
     * @param appTheme the app theme, 0 to 4
     */
    protected abstract int initContentView(int appTheme);

    /**
     * false asks the window for no title bar.
     */
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * true keeps the content below the status bar when the bar is see-through.
     */
    protected boolean hasStatusBarPadding() {
        return true;
    }

    protected void setThemeColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    protected abstract void initData();

    protected abstract void initView();

    protected void initListener() {
    }

    protected void onViewClick(View view) {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void showLoaddingDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (loaddingDialog == null) {
            loaddingDialog = new LoaddingDialog(this);
        }
        if (!loaddingDialog.isShowing()) {
            loaddingDialog.showDialog();
        }
    }

    /**
     * Safe from any thread (sign-in callbacks arrive on others).
     */
    @Override
    public void hideLoaddingDialog() {
        runOnUiThread(() -> {
            if (loaddingDialog != null) {
                loaddingDialog.hideDialog();
            }
        });
    }

    @Override
    public void delayHideLoaddingDialog(long delayMillis) {
        handler.postDelayed(this::hideLoaddingDialog, delayMillis);
    }

    @Override
    public void showToastMsg(String msg) {
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        hideLoaddingDialog();
        super.onDestroy();
    }
}
