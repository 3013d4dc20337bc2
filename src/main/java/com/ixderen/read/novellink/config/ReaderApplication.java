/*
 * Sets up process-wide state at start-up. A static block installs the default refresh header and
 * footer for SmartRefreshLayout, and attachBaseContext registers a foreground/background listener.
 * onCreate initialises the theme helper, the Facebook SDK and Firebase, then publishes the
 * instance in mApplication. On a foreground event with a saved token, the listener requests a
 * pop-up. Once isOperHumbeOper is set, it also runs checkHumbeDeeplink and synReffToServer, which
 * upload deeplink events and may open a book. The static helpers and listener callbacks read
 * mApplication, so they depend on onCreate having finished.
 */
package com.ixderen.read.novellink.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.NetworkUtil;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.RefferBean;
import com.ixderen.read.novellink.http.BaseObserver;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.http.service.MineApiLibUtils;
import com.ixderen.read.novellink.newreader.ReadActivity;
import com.ixderen.read.novellink.utils.AppFrontBackHelper;
import com.ixderen.read.novellink.utils.CustomerSchemeUtils;
import com.ixderen.read.novellink.utils.DimensionPixelUtil;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.LocalDataUploadUtils;
import com.ixderen.read.novellink.utils.PopManager;
import com.ixderen.read.novellink.utils.StringUtil;
import com.ixderen.read.novellink.utils.Utils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;

import org.litepal.LitePalApplication;

public class ReaderApplication extends LitePalApplication {
    /**
     * Null until the last step of onCreate; getAppContext, isBackground and the foreground
     * listener all read it.
     */
    public static Application mApplication;
    public static Boolean isFirstLaunch = false;
    /**
     * Starts false, so the first foreground event with a token only sets it. Later such events run
     * the deeplink check and the referral sync.
     */
    public static boolean isOperHumbeOper = false;
    public static boolean isPopInvalidUser = false;//是否处于无效用户弹窗状态


    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs for each layout that gets no header of its own; the colours are applied to
                // that layout before the header is returned.
                layout.setPrimaryColorsId(R.color.transparent, R.color.mainBgColor);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Unlike the header creator, this leaves the layout's primary colours alone and only
            // sets the footer's drawable size to 20.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Registering here, before onCreate, puts the listener in place before any activity
        // starts; its callbacks read mApplication, which onCreate assigns.
        super.attachBaseContext(base);
        //注册应用回到前台监听
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                // Without a saved token only the Facebook activation below runs: no pop-up, no
                // deeplink check and no referral sync.
                if (!StringUtil.isEmpty(Utils.getToken(mApplication))) {
                    PopManager.getInstance().requestAndShowPop();

                    if (isOperHumbeOper) {
                        checkHumbeDeeplink();
                        // An empty rand key makes synReffToServer try the clipboard for one.
                        synReffToServer("");
                    } else {
                        isOperHumbeOper = true;
                    }
                }
                // Runs on every foreground event, with or without a token.
                AppEventsLogger.activateApp(mApplication);
            }

            @Override
            public void onBack() {
                PopManager.getInstance().dismissPop();
            }
        });
    }

    private void checkHumbeDeeplink() {
        Utils.printLogByE("ReaderParams", "我走了回到前台的init");
        hm.GetPageData(new OutNetCallback() {

            @Override
            public void callbackDealwith(Object data) {
                // Moves to the main thread before looking up the current activity, which is then
                // handed to the upload call.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        String[] deep = hm.AdvDataRead();
                        // A null or empty array ends the check with nothing uploaded.
                        if (deep == null || deep.length <= 0) {
                            return;
                        }
                        String value = deep[0];
                        if (!TextUtils.isEmpty(value) && value.contains("nt://")) {
                            Activity activity = AppManager.getAppManager().currentActivity();
                            // Nothing is sent when no activity is tracked or the reader is in
                            // front.
                            if (activity == null || activity instanceof ReadActivity) {
                                return;
                            }

                            if (deep.length > 1) {
                                String adId = deep[1];
                                if (TextUtils.isEmpty(adId) || !adId.contains("personal-ad")) {
                                    Map<String,String> params = new HashMap<>();
                                    params.put("deeplink",value);
                                    if(deep.length > 1){
                                        params.put("ad_id",deep[1]);
                                    }
                                    LocalDataUploadUtils.uploadLocalEventToServer(activity, "hm_deeplink_fetched", HttpUtils.getGson().toJson(params));
                                }else{
                                    LocalDataUploadUtils.uploadLocalEventToServer(activity,"hm_linkcode_fetched",Arrays.toString(deep));
                                }
                            }else{
                                // Only a one-entry array reaches this branch, so the JSON carries
                                // just the deeplink key.
                                Map<String,String> params = new HashMap<>();
                                params.put("deeplink",value);
                                if(deep.length > 1){
                                    params.put("ad_id",deep[1]);
                                }
                                LocalDataUploadUtils.uploadLocalEventToServer(activity, "hm_deeplink_fetched", HttpUtils.getGson().toJson(params));
                            }

                        }

                    }
                });
            }

            @Override
            public void UpdateW2aDataEvent(String amountCode) {

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始主题模式框架
        AppThemesUtils.initApplication(this);
        //facebook 初始化
        FacebookSdk.setAutoInitEnabled(true);
        // Auto-init and advertiser ID collection are switched on before fullyInitialize, so the
        // SDK starts with both settings in force.
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        FacebookSdk.fullyInitialize();
        //firebase初始化
        FirebaseApp.initializeApp(getApplicationContext());
        // Assigned after the SDK setup, so code reached from those calls cannot rely on
        // getAppContext yet.
        mApplication = this;
    }

    /**
     * Returns null if called before onCreate has assigned mApplication.
     */
    public static Context getAppContext(){
        return mApplication;
    }

    /**
     * Finds this app's entry among the running processes by package name. Any importance other
     * than IMPORTANCE_FOREGROUND counts as background, visible included. If no entry matches, it
     * returns false, so an unlisted process counts as foreground.
     */
    public static boolean isBackground() {
        ActivityManager activityManager = (ActivityManager)mApplication.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(mApplication.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }else{
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Builds a ReaderParams request with rand_flag 2. When hm.getInstance() and its mApplication
     * are non-null, it adds screen size, density, time zone and rand_key. The request is sent on
     * an io thread, and the reply is handled on the main thread.
     */
    private void synReffToServer(String originalRandKey) {
        final ReaderParams readerParams = new ReaderParams(this);
        readerParams.putExtraParams("rand_flag","2");
        if(hm.getInstance() != null && hm.getInstance().mApplication != null){

            Activity activity = AppManager.getAppManager().currentActivity();
            if(activity != null){
                // The entries are read by position as pixel ratio, height and width, so the array
                // needs at least three.
                String[] result = DimensionPixelUtil.getRealDensity(activity);
                readerParams.putExtraParams("pixel_ratio",result[0]);
                readerParams.putExtraParams("height",result[1]);
                readerParams.putExtraParams("width",result[2]);
            }
            //屏幕密度
            readerParams.putExtraParams("pixel_ratio_set",NetworkUtil.getScreendenstiy()+"");
            //时区
            readerParams.putExtraParams("time_zone",NetworkUtil.getTimezone());

            // Any exception while reading or splitting the clipboard leaves the key as passed in,
            // and the request is still sent.
            try {//异常容错处理
                // An empty key falls back to the clipboard text after its first colon: "abc:123:x"
                // splits into three parts and gives "123". Text with no colon leaves the key
                // unchanged.
                if(TextUtils.isEmpty(originalRandKey)){
                    String clipStr = hm.getInstance().getclipboard();
                    if(!TextUtils.isEmpty(clipStr)){
                        Utils.printLogByE("ReaderParams","**********剪贴板数据：clipStr："+clipStr);
                        String [] keys = clipStr.split(":");
                        if(keys != null && keys.length > 1){
                            originalRandKey = keys[1];
                        }
                    }
                }
            }catch (Exception e){
            }
            // Added even when still empty; when the hm check above fails, no rand_key is sent at
            // all.
            readerParams.putExtraParams("rand_key",originalRandKey);
        }
        String param = readerParams.generateParamsJson();

        // Copied into a final local so the observer can compare it with the key the server
        // returns.
        final String finalOriginalRandKey = originalRandKey;
        MineApiLibUtils.getInstance().synReffToServer(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<RefferBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<RefferBean> t) {
                        if(t != null){
                            RefferBean refferBean = t.getData();
                            // Needs a book with a non-empty id; otherwise the reply is dropped
                            // without any event or navigation.
                            if(refferBean != null && refferBean.getBook() != null){
                                if(!TextUtils.isEmpty(refferBean.getBook().getBook_id())){
                                    Map<String,String> params = new HashMap<>();
                                    params.put("book_id",refferBean.getBook().getBook_id());
                                    params.put("ad_id",refferBean.getAd_id());
                                    params.put("rand_key",refferBean.getRand_key());
                                    params.put("is_first_launch","0");
                                    // event_type is 1 when the returned rand_key differs from the
                                    // one sent and 2 when they match. For example, sending "123"
                                    // and getting "123" back gives 2.
                                    if(!TextUtils.equals(finalOriginalRandKey,refferBean.getRand_key())){
                                        params.put("event_type","1");
                                    }else{
                                        params.put("event_type","2");
                                    }
                                    LocalDataUploadUtils.uploadLocalEventToServer(ReaderApplication.getAppContext(), "yy_deeplink_fetched", HttpUtils.getGson().toJson(params));
                                    LocalDataUploadUtils.uploadLocalYYEventToServer(ReaderApplication.getAppContext(),"landing_page_open_app",null);
                                    // Both events are sent before the book opens, and all three
                                    // calls use the application context rather than the current
                                    // activity.
                                    CustomerSchemeUtils.openBook(refferBean.getBook(),ReaderApplication.getAppContext());
                                }
                            }

                        }
                    }

                    // Failures are ignored: no retry, no event and no message.
                    @Override
                    protected void onFailure(Throwable e, String errorType, String message) {
                    }
                });
    }
}
