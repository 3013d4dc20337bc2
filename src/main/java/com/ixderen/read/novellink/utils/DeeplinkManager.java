/*
 * Finds the link that opened the app and acts on it. fetchDepthAndDeferDeeplink first looks for a
 * direct app link on the launch intent. Failing that, it asks the Facebook SDK for a deferred
 * link; with neither, it may request a new-user book list and open UserRecommendationActivity. Any
 * link found goes through jumpToSchemeUrl, which after a short delay reports it to the server with
 * its type and hands it to CustomerSchemeUtils.SchemeTo. Callers share one lazily created
 * instance.
 */
package com.ixderen.read.novellink.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bolts.AppLinks;

import com.facebook.applinks.AppLinkData;
import com.ixderen.read.novellink.activity.UserRecommendationActivity;
import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.http.ReaderParams;

import org.jetbrains.annotations.NotNull;

public class DeeplinkManager {

    private static DeeplinkManager manager;

    public static DeeplinkManager getInstance() {
        if (manager == null) {
            synchronized (DeeplinkManager.class) {
                if (manager == null) {
                    manager = new DeeplinkManager();
                }
            }
        }
        return manager;
    }

    /**
     *
     * @param url 跳转链接 Uri
     * @param isDefer 是否 deferred deeplink
     */
    private void jumpToSchemeUrl(Uri url, boolean isDefer) {
        // The activity is captured when the link is found. Half a second later it serves both for
        // the report and as the context SchemeTo starts screens from.
        Activity activity = AppManager.getAppManager().currentActivity();

        //先上报 deeplink，再按 scheme 跳转
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                saveDeeplinkData(activity, url, isDefer);
                CustomerSchemeUtils.SchemeTo(activity, url);
            }
        }, 500L);

    }

    /**
     * @param url        deeplink
     */
    private void saveDeeplinkData(Context context, Uri url, Boolean isDefer) {
        String tag = "https://api.bookapp.example/user/saveorganic";
        ReaderParams readerParams = new ReaderParams(context);
        readerParams.putExtraParams("is_organic", "0");
        readerParams.putExtraParams("linkurl", url.toString());
        // linktype records whether the link arrived directly or as a deferred link; the response
        // is ignored.
        readerParams.putExtraParams("linktype", isDefer ? "defer_deep_link" : "deep_link");

        String json = readerParams.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3(tag, json, true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onErrorResponse(String error) {

            }

        });
    }

    /**
     * @param activity
     * @param intent
     * @param showNewUserRecommend
     */
    public void fetchDepthAndDeferDeeplink(Activity activity, Intent intent, boolean showNewUserRecommend) {
        // Without an intent, the launch intent of the first activity is used. If there is no first
        // activity, the intent stays null.
        if (intent == null) {
            Activity firstActivity = AppManager.getAppManager().firstActivity();
            if (firstActivity != null) {
                intent = firstActivity.getIntent();
            }
        }

        //deep link 获取
        Uri uri = AppLinks.getTargetUrlFromInboundIntent(activity, intent);
        if (uri != null) {
            //deep link
            jumpToSchemeUrl(uri, false);
        } else {
            // 检查是否存在 deferred deeplink，如果存在则获取跳转 uri
            AppLinkData.fetchDeferredAppLinkData(activity,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        if (appLinkData != null && appLinkData.getTargetUri() != null) {
                            //defer deep link
                            jumpToSchemeUrl(appLinkData.getTargetUri(), true);
                        } else if (showNewUserRecommend) {
                            // Reached only when there is no direct or deferred link and
                            // showNewUserRecommend is set. The request sends an empty book_id with
                            // type newuser.
                            if(activity == null) return;
                            String tag = "https://api.bookapp.example/book/special";
                            ReaderParams readerParams = new ReaderParams(activity);
                            readerParams.putExtraParams("book_id", "");
                            readerParams.putExtraParams("type", "newuser");
                            String json = readerParams.generateParamsJson();
                            HttpUtils.getInstance().sendRequestRequestParams3(tag, json, false, new HttpUtils.ResponseListener() {
                                @Override
                                public void onResponse(@NotNull String data) {
                                    if (!TextUtils.isEmpty(data)) {
                                        // The raw response text is passed on unparsed under
                                        // "content"; an empty reply opens nothing.
                                        activity.startActivity(new Intent(activity, UserRecommendationActivity.class).putExtra("content", data));
                                    }
                                }

                                @Override
                                public void onErrorResponse(@NotNull String error) {
                                }

                            });
                        }
                    }
                }
            );

        }
    }
}
