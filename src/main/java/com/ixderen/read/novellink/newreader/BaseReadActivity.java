/*
 * Base activity for reading screens that keeps the page renderer's clock and battery display up to
 * date and runs the setup order for subclasses. onCreate calls initSettings, reads screen sizes,
 * the current book from ChapterManager and the page mode, registers with EventBus, inflates the
 * layout from initContentView, binds views, then calls initView and initData before styling the
 * system bars for day or night. The PageLoader in mPageLoader is assigned by subclasses; a
 * broadcast receiver registered in onResume and removed in onPause sends it battery levels and
 * minute ticks. onPause also asks the loader to save its record, and a BookEndRecommendRefresh
 * event with isFinish true closes the screen.
 */
package com.ixderen.read.novellink.newreader;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.newreader.eventbus.BookEndRecommendRefresh;
import com.ixderen.read.novellink.newreader.manager.ChapterManager;
import com.ixderen.read.novellink.newreader.manager.ReadSettingManager;
import com.ixderen.read.novellink.newreader.page.PageLoader;
import com.ixderen.read.novellink.newreader.page.PageMode;
import com.ixderen.read.novellink.utils.ScreenSizeUtils;
import com.ixderen.read.novellink.utils.StatusBarUtil;
import com.ixderen.read.novellink.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseReadActivity extends FragmentActivity implements BaseInterface {
    protected PageMode pageMode;
    protected ReadSettingManager readSettingManager;
    public PageLoader mPageLoader;

    public long ClickTime;
    public BaseBook baseBook;
    public ReadActivity activity;
    /**
     * Both mHeight and mScreenHeight are filled from the same screen-height call in onCreate.
     */
    public int mHeight;
    public int mScreenHeight;
    protected int screenWidth;

    /**
     * Holds the value returned by Utils.GETNotchHeight.
     */
    public int isNotchEnable;

    /**
     * Battery-changed is a sticky broadcast, so registering delivers the current level straight
     * away; onResume calls this each time and onPause undoes it.
     */
    private void setReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Broadcasts that arrive before a subclass sets mPageLoader are ignored; a battery intent
     * without a "level" extra reports 0.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPageLoader != null) {
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    int level = intent.getIntExtra("level", 0);
                    mPageLoader.updateBattery(level);
                } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                    mPageLoader.updateTime();
                }
            }
        }
    };

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every release except API 26 (Android 8.0), where the request is
        // skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        }
        AppManager.getAppManager().addActivity(this);
        // Any failure in setup is only printed, so the activity stays open with whatever part of
        // setup had finished.
        try {
            // initSettings runs before anything reads the activity field, which the following
            // calls pass to ScreenSizeUtils, StatusBarUtil and ButterKnife.
            initSettings();
            mHeight =  ScreenSizeUtils.getInstance(activity).getScreenHeight();
            screenWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth();
            StatusBarUtil.setFullScreen(activity, 1);//设置全屏
            baseBook = ChapterManager.getInstance().mBaseBook;
            readSettingManager = ReadSettingManager.getInstance();
            pageMode = readSettingManager.getPageMode();
            // This registration is undone in onDestroy; without that, the bus would keep a
            // reference to the finished activity.
            EventBus.getDefault().register(this);
            mScreenHeight = ScreenSizeUtils.getInstance(activity).getScreenHeight();
            isNotchEnable = Utils.GETNotchHeight(activity);
            // The layout has to be set before ButterKnife.bind, which looks up views in it, and
            // before initView uses them.
            setContentView(initContentView());
            ButterKnife.bind(activity);
            initView();
            // Keeps the display from sleeping while this window is showing.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            initData();
            // Night mode uses a dark bar colour with light icons; day mode uses white with dark
            // icons.
            if (!ReadSettingManager.getInstance().isNightMode()) {
                //沉浸式状态栏，在Activity启动时设置
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .barColor(R.color.white)//背景色
                        .fullScreen(true)
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(true)//导航图标
                        .init();
            } else {
                ImmersionBar.with(this)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .barColor(R.color.black_3)//黑夜背景色
                        .fullScreen(true)
                        .statusBarDarkFont(false)
                        .navigationBarDarkIcon(false)//导航图标
                        .init();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected abstract void initWidget();

    protected abstract void initSettings();

    @Override
    public void initInfo(String dataInfo) {
    }

    @Override
    public void errorInfo(String msg) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Dropping the loader and unregistering from EventBus are both guarded; any exception is
        // ignored so that finishActivity below still runs.
        try {
            if (mPageLoader != null) {
                mPageLoader = null;
            }
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {

        }
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Runs on the main thread, so calling finish here is safe for the UI; events with isFinish
     * false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndRecommend(BookEndRecommendRefresh onNotifyFinish) {
        if (onNotifyFinish.isFinish()) {
            if (mPageLoader != null) {
                mPageLoader = null;
            }
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume; onPause and onResume alternate, so the receiver is
        // registered at most once.
        unregisterReceiver(receiver);
        // Pausing is when the loader is asked to save its record, so leaving the screen keeps the
        // latest position.
        if (mPageLoader != null)
            mPageLoader.saveRecord();
    }


    @Override
    protected void onResume() {
        super.onResume();
        setReceiver();
        if (mPageLoader != null) {
            mPageLoader.updateTime();
            // Reads the battery percentage directly so the page shows a current value without
            // waiting for the next broadcast.
            BatteryManager batteryManager =
                    (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
            int percentage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            mPageLoader.updateBattery(percentage);
        }
    }


}
