/*
 * Wraps the Retrofit service for the account endpoints in one lazily created shared instance, so
 * callers can pass plain JSON strings. The constructor builds the service proxy from
 * RetrofitConfig's shared Retrofit object, and getInstance does this only on first use. Each
 * public method wraps its string argument as a UTF-8 JSON request body and returns the service's
 * Observable without changing it. The login methods also pass a caller-chosen endpoint path
 * straight through to the service.
 */
package com.ixderen.read.novellink.http.service;

import com.ixderen.read.novellink.bean.LoginInfo;
import com.ixderen.read.novellink.bean.RefferBean;
import com.ixderen.read.novellink.bean.UserInfoItem;

import io.reactivex.Observable;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.net.RetrofitConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MineApiLibUtils {
    /**
     * Volatile is needed for the double-checked locking in getInstance: without it, another thread
     * could see a non-null reference before the constructor has finished.
     */
    private static volatile MineApiLibUtils instance;
    private         MineService mineServiceApi;

    private MineApiLibUtils() {
        mineServiceApi = RetrofitConfig.getInstance().create(MineService.class);
    }


    public static MineApiLibUtils getInstance() {
        if (instance == null) {
            synchronized (MineApiLibUtils.class) {
                // The second null check runs under the class lock, so two threads that both passed
                // the first check still create only one instance.
                if (instance == null) {
                    instance = new MineApiLibUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The url is sent as the encoded "address" path segment, so slashes or query characters in it
     * reach the request without escaping.
     */
    public Observable<BaseResponse<LoginInfo>> loginOrBindFBAccount(String url,String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse
                ("application/json;charset=utf-8"), json);
        return mineServiceApi.loginOrBindFBAccount(url,requestBody);
    }

    public Observable<BaseResponse<LoginInfo>> loginOrBindGoogleAccount(String url,String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse
                ("application/json;charset=utf-8"), json);
        return mineServiceApi.loginOrBindGoogleAccount(url,requestBody);
    }
    /**
     * The token string becomes the raw request body under a JSON content type, so the caller has
     * to pass text that is already JSON.
     */
    public Observable<BaseResponse<UserInfoItem>> requestUserInfo(String token) {
        RequestBody requestBody = RequestBody.create(MediaType.parse
                ("application/json;charset=utf-8"), token);
        return mineServiceApi.requestUserInfo(requestBody);

    }

    public Observable<BaseResponse<UserInfoItem>> requestUserInfoFromServer(String token) {
        RequestBody requestBody = RequestBody.create(MediaType.parse
                ("application/json;charset=utf-8"), token);
        return mineServiceApi.requestUserInfoFromServer(requestBody);

    }

    /**
     * 上报业务信息to服务器
     */
    public Observable<BaseResponse<RefferBean>> synReffToServer(String params) {
        RequestBody requestBody = RequestBody.create(MediaType.parse
                ("application/json;charset=utf-8"), params);
        return mineServiceApi.synReffToServer(requestBody);
    }
}
