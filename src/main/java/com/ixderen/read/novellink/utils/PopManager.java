package com.ixderen.read.novellink.utils;

import com.ixderen.read.novellink.bean.ReadPointBean;
import com.ixderen.read.novellink.config.ReaderApplication;
import com.ixderen.read.novellink.eventbus.SystemSettingUpdated;
import com.ixderen.read.novellink.http.ReaderParams;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the system setting that the screens read (like-our-page link, subscribe screen, purchase
 * logging). It is loaded after login and on each return to the foreground, and every load is
 * announced with SystemSettingUpdated.
 */
public class PopManager {
    private static PopManager instance;

    /**
     * Null until the first load succeeds.
     */
    public ReadPointBean.SystemSetting mSystemSetting;

    public static synchronized PopManager getInstance() {
        if (instance == null) {
            instance = new PopManager();
        }
        return instance;
    }

    /**
     * Loads the setting; a failed load keeps the last one. The setting names no pop-up of its own,
     * so the screens show what it asks for when they get SystemSettingUpdated.
     */
    public void requestAndShowPop() {
        String json = new ReaderParams(ReaderApplication.getAppContext()).generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/system-setting", json, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                mSystemSetting = HttpUtils.getGson().fromJson(response, ReadPointBean.SystemSetting.class);
                EventBus.getDefault().post(new SystemSettingUpdated());
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * Called when the app goes to the background. Nothing is shown by PopManager itself, so there
     * is nothing to take down.
     */
    public void dismissPop() {
    }
}
