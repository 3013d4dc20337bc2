/*
 * Declares the POST endpoints for the account feature; each returns an Observable of the shared
 * BaseResponse wrapper with a typed payload. The two login calls take their whole path at call
 * time, while the user-info and landing-page calls use fixed paths.
 */
package com.ixderen.read.novellink.http.service;

import com.ixderen.read.novellink.bean.LoginInfo;
import com.ixderen.read.novellink.bean.RefferBean;
import com.ixderen.read.novellink.bean.UserInfoItem;

import io.reactivex.Observable;

import ixderen.read.lib_common.net.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MineService {


    /**
     * The "{address}" placeholder makes the entire relative path caller-supplied; encoded = true
     * keeps characters such as "/" as written instead of escaping them.
     */
    @POST("{address}")
    Observable<BaseResponse<LoginInfo>> loginOrBindFBAccount(@Path(value = "address", encoded = true) String url, @Body RequestBody request);

    @POST("{address}")
    Observable<BaseResponse<LoginInfo>> loginOrBindGoogleAccount(@Path(value = "address", encoded = true) String url, @Body RequestBody request);


    /**
     * A path with a leading "/" is resolved against the host of Retrofit's base URL, so any path
     * part of the base URL is not kept.
     */
    @POST("/user/center")
    Observable<BaseResponse<UserInfoItem>> requestUserInfo(@Body RequestBody request);

    @POST("/user/info")
    Observable<BaseResponse<UserInfoItem>> requestUserInfoFromServer(@Body RequestBody request);

    /**
     * 上报数据
     */
    @POST("/book/parse-landing-page")
    Observable<BaseResponse<RefferBean>> synReffToServer(@Body RequestBody body);

}
