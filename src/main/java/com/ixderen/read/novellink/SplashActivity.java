/*
 * Runs the launch screen: it tells a first launch from a returning user by the stored token, logs
 * the device in when there is no token, reports referral data to the server once, and then hands
 * off to MainActivity. A first launch goes initViews, fetchAAIDAndLogin (ad-id lookup off the main
 * thread), loginWithDevice, operInstallRefer, then synReffToServer; a returning launch calls
 * synReffToServer directly. The sync's answer either opens a book after a short delay or, when a
 * token is stored, schedules a deferred deep-link fetch through the handler. In both cases it
 * starts MainActivity unless ReaderApplication.isPopInvalidUser is set. Separately, when a network
 * is present, operHumBeData starts an init call whose callback uploads the landing-page data it
 * reads.
 */
package com.ixderen.read.novellink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.huntmobi.web2app.bean.AttributionInfo;
import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.DataCallback;
import com.huntmobi.web2app.utils.NetworkUtil;
import com.ixderen.read.novellink.activity.BaseActivity;
import com.ixderen.read.novellink.bean.LoginInfo;
import com.ixderen.read.novellink.bean.RefferBean;
import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.config.ReaderApplication;
import com.ixderen.read.novellink.dialog.NoNetDialog;
import com.ixderen.read.novellink.http.BaseObserver;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.http.service.MineApiLibUtils;
import com.ixderen.read.novellink.newreader.manager.ReadSettingManager;
import com.ixderen.read.novellink.newreader.page.PageMode;
import com.ixderen.read.novellink.pay.GooglePayUtil;
import com.ixderen.read.novellink.push.FCMHandle;
import com.ixderen.read.novellink.utils.AdvertisingIdClient;
import com.ixderen.read.novellink.utils.AppPrefs;
import com.ixderen.read.novellink.utils.CustomerSchemeUtils;
import com.ixderen.read.novellink.utils.DeeplinkManager;
import com.ixderen.read.novellink.utils.DimensionPixelUtil;
import com.ixderen.read.novellink.utils.FileManager;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.InternetUtils;
import com.ixderen.read.novellink.utils.LocalDataUploadUtils;
import com.ixderen.read.novellink.utils.PopManager;
import com.ixderen.read.novellink.utils.StringUtil;
import com.ixderen.read.novellink.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;

import ixderen.read.lib_common.net.BaseResponse;

public class SplashActivity extends BaseActivity {
    /**
     * Message codes for handler: JUMP_TO_MAIN is posted after login, and FETCH_DEEPLINK is posted
     * by deeplink().
     */
    private final int JUMP_TO_MAIN = 1;
    private final int FETCH_DEEPLINK = 2;
    /**
     * Launch intent handed to the deep-link fetch. It is assigned just before MainActivity is
     * started, which comes before the 500 ms FETCH_DEEPLINK message can run on the same main
     * thread.
     */
    private Intent intentDeep;
    /**
     * Last non-empty landing-page array from the init callback, kept for realOperDeepLinkData.
     */
    private String[] deepLinkData;
    /**
     * Written on the background thread in fetchAAIDAndLogin and read again by the login retry. It
     * stays null if the lookup throws, and login still proceeds.
     */
    String advertisingId;
    /**
     * Set by the first synReffToServer call and never reset, so it holds for the life of this
     * activity.
     */
    private boolean synStarted;
    /**
     * Gateway address handed to the init call in operHumBeData.
     */
    private static final String HM_GATEWAY = "https://www.hm-gateway.example";


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JUMP_TO_MAIN:
                    break;
                case FETCH_DEEPLINK:
                    // The first-launch flag is passed as the third argument; the two branches
                    // differ only in that boolean.
                    if (ReaderApplication.isFirstLaunch) {
                        DeeplinkManager.getInstance().fetchDepthAndDeferDeeplink(SplashActivity.this, intentDeep, true);
                    } else {
                        DeeplinkManager.getInstance().fetchDepthAndDeferDeeplink(SplashActivity.this, intentDeep, false);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
        }
    };

    /**
     * Only a stored token schedules the fetch, so a fresh install whose login stored no token does
     * nothing here. The 500 ms delay lets the caller set intentDeep and start MainActivity first.
     */
    private void deeplink() {
        final String token = Utils.getToken(this);
        if (!StringUtil.isEmpty(token)) {
            //默认已经登录
            handler.sendEmptyMessageDelayed(FETCH_DEEPLINK, 500);
        }
    }


    private void operDeepLinkData(String[] deepLinkData) {
        // The loading dialog is hidden even when the array is null or empty and nothing is
        // uploaded.
        Utils.hideLoadingDialog();
        if (deepLinkData != null && deepLinkData.length > 0) {
            this.deepLinkData = deepLinkData;
            realOperDeepLinkData();
        }
    }


    /**
     * The init's fourth argument is true only when no token is stored. In that case
     * isOperHumbeOper is set and stays set.
     */
    private void operHumBeData(final String token) {
        boolean isFreshInstall = StringUtil.isEmpty(token);
        boolean isBool = false;
        if (isFreshInstall) {
            isBool = true;
            if (!ReaderApplication.isOperHumbeOper) {
                ReaderApplication.isOperHumbeOper = true;
            }
        }
        Utils.printLogByE("ReaderParams", "我走了第一次启动的init");
        // After init, the callback reads the landing-page array and the attribution info from hm.
        // Only the array drives the upload; the attribution info is just logged.
        hm.Init(getApplication(), HM_GATEWAY, "CompleteRegistration", isBool, getString(R.string.app_name), new DataCallback() {
            @Override
            public void CallbackDealwith(String[] s) {
                String[] adv_data = hm.AdvDataRead();
                Utils.printLogByE("ReaderParams", "**********落地页数据：" + Arrays.toString(adv_data));
                AttributionInfo attributionInfo = hm.GetAttributionInfo();
                if (attributionInfo != null) {
                    Utils.printLogByE("ReaderParams", "**********归因是否成功：" + attributionInfo.isAttribution() + "归因类型：" + attributionInfo.getAttribution_type() + " 归因id：" + attributionInfo.getExternal_id() + " 用户类型: " + attributionInfo.getUser_type());
                }
                operDeepLinkData(adv_data);
            }

            @Override
            public void UpdateW2aDataEvent(String s) {
            }
        });
    }

    InstallReferrerClient installReferrerClient;

    /**
     * randFlag is passed through to synReffToServer. An OK response with a non-empty referrer URL
     * syncs that URL (event type 4); every other answer runs the plain sync (-10), so the splash
     * always leaves through one sync.
     */
    private void operInstallRefer(final int randFlag) {
        // A new client is built on each call, and every branch of the setup callback ends the
        // connection.
        installReferrerClient = InstallReferrerClient.newBuilder(this).build();
        installReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        Utils.printLog("ReaderParams", "***********成功获取到play带过来的参数");
                        ReferrerDetails response = null;
                        try {
                            response = installReferrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            Utils.printLog("ReaderParams", "***********operInstallRefer:referUrl:" + referrerUrl + "version:" + response.getInstallVersion() + " installBeginTimestampSeconds:" + response.getInstallBeginTimestampSeconds() + " referrerClickTimestampSeconds:" + response.getReferrerClickTimestampSeconds() + "installBeginTimestampServerSeconds:" + response.getInstallBeginTimestampServerSeconds() + " referrerClickTimestampServerSeconds:" + response.getReferrerClickTimestampServerSeconds());
                            if (!TextUtils.isEmpty(referrerUrl)) {
                                synReffToServer(referrerUrl, randFlag, 4, true);
                            } else {
                                synReffToServer("", randFlag, -10, true);
                            }
                            installReferrerClient.endConnection();

                        } catch (RemoteException e) {
                            // A referrer that cannot be read is no referrer: the connection is
                            // closed and the plain sync runs.
                            installReferrerClient.endConnection();
                            synReffToServer("", randFlag, -10, true);
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        Utils.printLog("ReaderParams", "***********获取到play带过来的参数功能不支持");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        Utils.printLog("ReaderParams", "***********成功获取到play服务不可用");
                        break;
                }
                // OK runs its own sync above. This catches FEATURE_NOT_SUPPORTED,
                // SERVICE_UNAVAILABLE and any other code, so each setup reply still ends in one
                // sync.
                if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                    installReferrerClient.endConnection();
                    synReffToServer("", randFlag, -10, true);
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });

    }

    /**
     * Uploads one event per call, and only while some activity is current. If the second entry
     * contains "personal-ad", the whole array is sent in its text form under hm_linkcode_fetched.
     * Otherwise a JSON map is sent under hm_deeplink_fetched: ["d1","a1"] gives deeplink d1 and
     * ad_id a1, and ["d1"] gives only deeplink d1.
     */
    private void realOperDeepLinkData() {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null && deepLinkData != null && deepLinkData.length > 0) {
            if (deepLinkData.length > 1) {
                String event = deepLinkData[1];
                if (!TextUtils.isEmpty(event) && event.contains("personal-ad")) {
                    LocalDataUploadUtils.uploadLocalEventToServer(activity, "hm_linkcode_fetched", Arrays.toString(deepLinkData));
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("deeplink", deepLinkData[0]);
                    if (deepLinkData.length > 1) {
                        map.put("ad_id", deepLinkData[1]);
                    }
                    String json = HttpUtils.getGson().toJson(map);
                    LocalDataUploadUtils.uploadLocalEventToServer(activity, "hm_deeplink_fetched", json);
                }
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("deeplink", deepLinkData[0]);
                if (deepLinkData.length > 1) {
                    map.put("ad_id", deepLinkData[1]);
                }
                String json = HttpUtils.getGson().toJson(map);
                LocalDataUploadUtils.uploadLocalEventToServer(activity, "hm_deeplink_fetched", json);
            }
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        String token = Utils.getToken(this);
        // The init needs connectivity and runs apart from the login path below, so its callback
        // may arrive before or after the sync.
        if (InternetUtils.internet(SplashActivity.this)) {
            operHumBeData(token);
        }
        if (StringUtil.isEmpty(token)) {
            ReaderApplication.isFirstLaunch = true;
            // A fresh install clears files under the SD-card root from FileManager, defaults
            // reading to scroll mode and starts billing. Login runs asynchronously, and the splash
            // waits for the sync it leads to.
            FileManager.deleteFile(FileManager.getSDCardRoot());
            fetchAAIDAndLogin();
            ReadSettingManager.getInstance().setPageMode(PageMode.SCROLL);
            GooglePayUtil.getInstance().startBiling();
        } else {
            GooglePayUtil.getInstance().operGooglePlayOrder();
            ReaderApplication.isFirstLaunch = false;
            FCMHandle.getInstance().handleFCMMsg();
            // Returning users skip login and the referrer lookup. The sync runs with rand flag 2,
            // the plain event type -10 and no loading dialog to hide.
            synReffToServer("", 2, -10, false);
        }
    }

    public void fetchAAIDAndLogin() {
        // Captured on the main thread; its runOnUiThread brings the result back, so
        // loginWithDevice runs on the main thread.
        final Activity currentActivity = AppManager.getAppManager().currentActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception is printed and swallowed, and login then proceeds with the
                    // field's current value.
                    advertisingId = AdvertisingIdClient.getGoogleAdId(currentActivity);
                } catch (Exception exception) {
                    exception.printStackTrace();

                }
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginWithDevice(advertisingId);
                    }
                });
            }
        }).start();
    }


    /**
     * Shows a loading dialog that stays up through the referrer lookup, until synReffToServer
     * hides it (showLoading is true on that path).
     */
    public void loginWithDevice(String advertisingId) {
        Utils.showLoadingDialog(activity);
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("uid", "1");
        params.putExtraParams("aaid", advertisingId);
        String paramsEn = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.backend.example/user/device-login", paramsEn, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                // On error the dialog is hidden and a retry dialog offers the same login with the
                // stored ad id. Each confirm makes a fresh request.
                Utils.hideLoadingDialog();
                NoNetDialog netHintDialog = new NoNetDialog(SplashActivity.this, new NoNetDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        loginWithDevice(SplashActivity.this.advertisingId);
                    }
                });
                netHintDialog.show();
            }

            @Override
            public void onResponse(String response) {
                LoginInfo loginInfo = HttpUtils.getGson().fromJson(response, LoginInfo.class);
                // Token and uid are stored before the referrer lookup, so later requests and
                // deeplink() see a logged-in user.
                AppPrefs.putSharedString(activity, "token", loginInfo.getUser_token());
                AppPrefs.putSharedString(activity, "uid", String.valueOf(loginInfo.getUid()));
                // The referrer lookup starts once the token is stored: without a Play Store its
                // listener answers at once, and the sync it starts leaves the splash.
                operInstallRefer(2);
                // The handler takes JUMP_TO_MAIN without further work; the hand-off to
                // MainActivity comes from the sync.
                handler.sendEmptyMessageDelayed(JUMP_TO_MAIN, 100);
                PopManager.getInstance().requestAndShowPop();
            }
        });
    }

    /**
     * Builds the referral request. randKey is the referrer URL, or empty to fall back to the
     * clipboard; eventType is the local source code, reported when the server echoes the key.
     */
    private void synReffToServer(final String randKey, final int randFlag, final int eventType, final boolean showLoading) {
        // One sync per splash, so MainActivity is opened once.
        if (synStarted) {
            return;
        }
        synStarted = true;
        ReaderParams params = new ReaderParams(this);
        String rand_key = randKey;
        int event_type = eventType;
        params.putExtraParams("rand_flag", "" + randFlag);
        // Screen size, density and time zone are added, and the clipboard is read, only when hm's
        // instance holds an application.
        if (hm.getInstance() != null && hm.getInstance().mApplication != null) {
            String[] strings = DimensionPixelUtil.getRealDensity(this);
            params.putExtraParams("height", strings[1]);
            params.putExtraParams("width", strings[2]);
            params.putExtraParams("pixel_ratio", strings[0]);
            String pixel_ratio_set = "" + NetworkUtil.getScreendenstiy();
            params.putExtraParams("pixel_ratio_set", pixel_ratio_set);
            String timeZone = NetworkUtil.getTimezone();
            params.putExtraParams("time_zone", timeZone);
            try {
                // With no referrer key, clipboard text split on ':' supplies the key from its
                // second part. "abc:XYZ" gives rand_key XYZ and event_type 2, and "a:b:c" gives b.
                // Text with no colon leaves the key empty and the type unchanged, and any
                // exception here is ignored.
                if (TextUtils.isEmpty(randKey)) {
                    String clipStr = hm.getInstance().getclipboard();
                    if (!TextUtils.isEmpty(clipStr)) {
                        Utils.printLogByE("ReaderParams", "**********剪贴板数据：" + "clipStr：" + clipStr);
                        String[] split = clipStr.split(":");
                        if (split != null && split.length > 1) {
                            rand_key = split[1];
                            event_type = 2;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        params.putExtraParams("rand_key", rand_key);
        String paramsEn = params.generateParamsJson();
        // Effectively final copies, so the anonymous observer can read the values chosen above.
        String finalRand_key = rand_key;
        int finalEvent_type = event_type;
        MineApiLibUtils.getInstance().synReffToServer(paramsEn).
                subscribeOn(Schedulers.io()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new BaseObserver<BaseResponse<RefferBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<RefferBean> bean) {
                        boolean isSkip = true;
                        // Only a book with a non-empty id opens a book; a missing level anywhere
                        // in the chain leaves isSkip true.
                        if (bean != null && bean.getData() != null && bean.getData().getBook() != null && !TextUtils.isEmpty(bean.getData().getBook().getBook_id())) {
                            isSkip = false;
                            RefferBean data = bean.getData();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("book_id", data.getBook().getBook_id());
                            map.put("ad_id", data.getAd_id());
                            map.put("rand_key", data.getRand_key());
                            // is_first_launch is "1" only on the syncs that follow device login.
                            if (showLoading) {
                                map.put("is_first_launch", "1");
                            } else {
                                map.put("is_first_launch", "0");
                            }
                            // If the server returns a rand_key other than the one sent, event_type
                            // is reported as "1". Otherwise the local type is used: 4 from the
                            // install referrer, 2 from the clipboard, or -10 with neither.
                            if (!TextUtils.equals(finalRand_key, data.getRand_key())) {
                                map.put("event_type", "1");
                            } else {
                                map.put("event_type", "" + finalEvent_type);
                            }

                            String json = HttpUtils.getGson().toJson(map);
                            LocalDataUploadUtils.uploadLocalEventToServer(activity, "yy_deeplink_fetched", json);
                            LocalDataUploadUtils.uploadLocalYYEventToServer(activity, "landing_page_open_app", null);
                            // The book opens 300 ms later, after MainActivity has been started and
                            // this activity finished below.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CustomerSchemeUtils.openBook(data.getBook(), SplashActivity.this);
                                }
                            }, 300);
                        }
                        // showLoading is true only for the calls that follow device login, whose
                        // loading dialog is still showing.
                        if (showLoading) {
                            Utils.hideLoadingDialog();
                        }

                        if (isSkip) {
                            // Without a book, the deferred deep-link path runs instead.
                            deeplink();
                        }

                        // With the invalid-user flag set, the splash stays open and MainActivity
                        // is not started.
                        if (ReaderApplication.isPopInvalidUser) {
                            return;
                        }
                        intentDeep = getIntent();
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        // openBook carries isSkip, which is true when no book was opened here.
                        intent.putExtra("openBook", isSkip);
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    protected void onFailure(Throwable e, String code, String message) {

                        // A failure is treated as an answer with no book: the dialog is hidden if
                        // shown, the deep-link fetch is scheduled, and MainActivity opens with
                        // openBook true.
                        if (showLoading) {
                            Utils.hideLoadingDialog();
                        }
                        deeplink();
                        if (ReaderApplication.isPopInvalidUser) {
                            return;
                        }
                        intentDeep = getIntent();
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.putExtra("openBook", true);
                        startActivity(intent);
                        finish();
                    }

                });

    }

    @Override
    public void initDatas() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the splash and still passes the key on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
