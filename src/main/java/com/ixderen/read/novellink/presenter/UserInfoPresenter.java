/*
 * Drives account sign-in and account binding for Facebook and Google, and fetches the user
 * profile, reporting each result to a UserInfoUI. loginFB and loginGoogle(int) run the provider's
 * sign-in flow, then call loginFaceBook or the private loginGoogle, which post the provider id to
 * the server. A loginOrBind value of 1 selects the login endpoint, and any other value selects the
 * bind endpoint. A successful server reply stores the token and uid in AppPrefs, syncs the device
 * and closes the screen. Each request runs on the IO scheduler, reports back on the main thread
 * and is tied to the UI's lifecycle through this BaseScope.
 */
package com.ixderen.read.novellink.presenter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.ixderen.read.novellink.bean.LoginInfo;
import com.ixderen.read.novellink.bean.UserInfoItem;
import com.ixderen.read.novellink.config.ReaderConfig;
import com.ixderen.read.novellink.eventbus.RefreshMine;
import com.ixderen.read.novellink.http.BaseObserver;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.http.service.MineApiLibUtils;
import com.ixderen.read.novellink.presenter.ui.UserInfoUI;
import com.ixderen.read.novellink.utils.AppPrefs;
import com.ixderen.read.novellink.utils.GoogleCredentialManagerSign;
import com.ixderen.read.novellink.utils.ToastUtil;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import ixderen.read.lib_common.net.BaseResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Extends a BaseScope built from the UI's lifecycle owner, which RxLife.as(this) uses to end
 * subscriptions when that lifecycle ends.
 */
public class UserInfoPresenter extends BaseScope {
    UserInfoUI userInfoUI;
    private GoogleCredentialManagerSign managerSign;

    public UserInfoPresenter(UserInfoUI userInfoUI) {
        super(userInfoUI.getLifecycleOwner());
        this.userInfoUI = userInfoUI;
        // The credential helper is created once per presenter from the UI's activity and context,
        // and every loginGoogle(int) call reuses it.
        managerSign = new GoogleCredentialManagerSign(userInfoUI.getActivity(), this.userInfoUI.getActivityContext());
    }

    /**
     * Posts a Facebook user id and access token to the server.
     */
    final void loginFaceBook(String id, String token, int loginOrBind) {
        ReaderParams params = new ReaderParams(userInfoUI.getActivity());
        params.putExtraParams("fbuid", id);
        params.putExtraParams("access_token", token);
        String params_sign = params.generateParamsJson();
        // action starts empty and gets exactly one path appended, so it is always one of the two
        // relative endpoint paths.
        String action = "";
        // Only the value 1 means login; bindAccount passes 2, and any other value also selects the
        // bind endpoint.
        if (1 == loginOrBind) {
            action += "/user/app-login-facebook";
        } else {
            action += "/user/app-bind-facebook";
        }
        // Network work runs on the IO scheduler and callbacks return on the main thread, since
        // they touch the UI; RxLife disposes the subscription with the lifecycle.
        MineApiLibUtils.getInstance().loginOrBindFBAccount(action,params_sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<LoginInfo>>() {
                    @Override
                    protected void onFailure(Throwable e, String code, String msg) {
                        // onFailure hides the dialog and shows the supplied msg as a toast.
                        userInfoUI.hideLoaddingDialog();
                        userInfoUI.showToastMsg(msg);
                    }

                    @Override
                    protected void onResultError(Throwable e, String code, BaseResponse<LoginInfo> t) {
                        // For a reply that BaseObserver routes here, the parent handler runs
                        // first. Then, if both the response and its data exist, the code, nickname
                        // and old nickname go to bindOperData.
                        super.onResultError(e, code, t);
                        userInfoUI.hideLoaddingDialog();
                        if (t != null) {
                            UserInfoItem userLoginInfo = t.getData();
                            if (userLoginInfo != null) {
                                userInfoUI.bindOperData(code,userLoginInfo.getNickname(),userLoginInfo.getOld_nickname());
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<LoginInfo> loginInfo) {
                        userInfoUI.hideLoaddingDialog();
                        if (loginInfo != null) {
                            try {
                                UserInfoItem userLoginInfo = loginInfo.getData();
                                if (userLoginInfo != null) {
                                    //save login data
                                    AppPrefs.putSharedBoolean(userInfoUI.getActivity(), "pop_login_info_page_charge_line", false);
                                    AppPrefs.putSharedBoolean(userInfoUI.getActivity(), "pop_login_info_page_task_line", false);
                                    AppPrefs.putSharedString(userInfoUI.getActivity(), "token", userLoginInfo.getUser_token());
                                    AppPrefs.putSharedString(userInfoUI.getActivity(), "uid", String.valueOf(userLoginInfo.getUid()));
                                    ReaderConfig.syncDevice(userInfoUI.getActivity());
                                    userInfoUI.showToastMsg("Sign in successfully");
                                    userInfoUI.finishSelf();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }


    /**
     * Starts binding for one entry of the bind list. "bindFacebook" runs the Facebook flow and any
     * other non-empty action runs the Google flow, both passing 2 to pick the bind endpoint. A
     * status of 1 does nothing, and an empty action returns at once.
     */
    public void bindAccount(UserInfoItem.BindListBean bindListBean) {
        String action = bindListBean.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (TextUtils.equals(action, "bindFacebook")) {
            int status = bindListBean.getStatus();
            if (1 == status) {
            } else {
                loginFB(2);
            }
        } else {
            int status = bindListBean.getStatus();
            if (1 == status) {
            } else {
                loginGoogle(2);
            }
        }
    }

    /**
     * Takes id, name, photo URL and email from a completed Google Sign-In task and sends them to
     * the server with loginOrBindType.
     */
    public void handleSignInResult(Task<GoogleSignInAccount> completedTask, int loginOrBindType) {

        try {
            // getResult returns the account or throws ApiException, which the outer catch turns
            // into a logged status code and a hidden dialog; a null account ends the method with
            // no server call.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account == null) {
                return;
            }
            String name = account.getDisplayName();
            String id = account.getId();
            Uri uri = account.getPhotoUrl();
            String emailGoogle = account.getEmail();
            // A missing photo URL is sent as an empty string; otherwise the Uri's string form is
            // sent.
            if (uri != null) {
                String photo_path = "" + uri;
                loginGoogle(id, name, photo_path, loginOrBindType, emailGoogle);
            } else {
                loginGoogle(id, name, "", loginOrBindType, emailGoogle);
            }
            //web2app
            if (TextUtils.isEmpty(emailGoogle)) {
                // Without an email the method stops here, after the server request has already
                // started.
                return;
            }
            // The email goes to hm.UserDataUpdate with empty callbacks, and any exception it
            // throws is caught, so the sign-in path is not affected.
            try {
                hm.UserDataUpdate(emailGoogle, "", "", new OutNetCallback() {
                    @Override
                    public void callbackDealwith(Object o) {
                    }

                    @Override
                    public void UpdateW2aDataEvent(String s) {

                    }
                });

            } catch (Exception e) {

            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
            userInfoUI.hideLoaddingDialog();

        }
    }

    /**
     * Opens the Facebook login for public_profile and email, then registers a callback on the UI's
     * CallbackManager, which receives the result through the activity. Each call registers a new
     * callback.
     */
    public void loginFB(int loginOrBindType) {
        userInfoUI.showLoaddingDialog("");
        LoginManager.getInstance().logInWithReadPermissions(userInfoUI.getActivity(), Arrays.asList("public_profile", "email"));

        LoginManager.getInstance().registerCallback(userInfoUI.getCallbackManager(),
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        final AccessToken accessToken = loginResult.getAccessToken();
                        // If the SDK has no current profile yet, a ProfileTracker waits for the
                        // first profile change before calling loginFaceBook. Either branch sends
                        // the server request once.
                        if (Profile.getCurrentProfile() != null) {
                            String access_token = accessToken.getToken();
                            String id = accessToken.getUserId();
                            loginFaceBook(id, access_token, loginOrBindType);
                        } else {
                            ProfileTracker mProfileTracker = new ProfileTracker() {
                                @Override
                                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                    // Stopping the tracker first keeps later profile changes from
                                    // sending a second login request.
                                    stopTracking();
                                    Profile.setCurrentProfile(currentProfile);
                                    String access_token = accessToken.getToken();
                                    String id = accessToken.getUserId();
                                    loginFaceBook(id, access_token, loginOrBindType);
                                }
                            };
                            mProfileTracker.startTracking();
                        }
                        // The Graph "me" request is sent whichever branch ran above. It only feeds
                        // id and email to hm.UserDataUpdate and does not affect the server login.
                        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(@Nullable JSONObject json, @Nullable GraphResponse response) {
                                // A null JSON result is ignored, and nothing further happens for
                                // it.
                                if (json == null) {
                                    return;
                                }
                                try {
                                    String id = json.optString("id");
                                    hm.UserDataUpdate(json.optString("email"), id, "", new OutNetCallback() {
                                        @Override
                                        public void callbackDealwith(Object o) {
                                        }

                                        @Override
                                        public void UpdateW2aDataEvent(String s) {

                                        }
                                    });

                                } catch (Exception e) {
                                }
                            }

                        });
                        Bundle parameters = new Bundle();
                        // Only the fields named here are requested, and the callback reads just id
                        // and email from them.
                        parameters.putString("fields", "id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name,location");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Log.d("infos", "onCancel");
                        userInfoUI.hideLoaddingDialog();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // On an authorization error while a token is present, the SDK session is
                        // logged out; every error hides the dialog.
                        if (error instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                        Log.d("infos", "onError" + error.toString());
                        userInfoUI.hideLoaddingDialog();
                    }
                });
    }

    /**
     * Runs Credential Manager sign-in through managerSign and forwards the result's id, name and
     * photo to the private loginGoogle. optString gives "" for any missing key.
     */
    public void loginGoogle(int loginOrBindType) {
        userInfoUI.showLoaddingDialog("");
        managerSign.googleLogin(new GoogleCredentialManagerSign.GoogleResultListener() {
            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String gid = jsonObject.optString("id");
                String nickName = jsonObject.optString("name");
                String photo = jsonObject.optString("photo");
                jsonObject.optString("token");
                loginGoogle(gid, nickName, photo, loginOrBindType, gid);
            }

            @Override
            public void onResultFaile(GetCredentialException e) {
                userInfoUI.hideLoaddingDialog();
                // NoCredentialException shows a prompt to sign in to Google, any other credential
                // error shows a generic failure, and a cancel shows its own toast.
                if (e instanceof NoCredentialException) {
                    ToastUtil.showToast(userInfoUI.getActivity(), "Please log in to your Google account and try again");
                } else {
                    ToastUtil.showToast(userInfoUI.getActivity(), "User login failed");
                }
            }

            @Override
            public void onUserCancel() {
                userInfoUI.hideLoaddingDialog();
                ToastUtil.showToast(userInfoUI.getActivity(), "User cancels login");
            }
        });
    }

    /**
     * Fetches the current user's profile and passes its data to setUserInfo when present. With
     * isNeedUpdateUI true it also posts RefreshMine(null) on the EventBus, even when the data was
     * empty.
     */
    public void requestUserInfoFromServer(boolean isNeedUpdateUI) {
        userInfoUI.showLoaddingDialog("");
        ReaderParams reader = new ReaderParams(userInfoUI.getActivityContext());
        String params_sign = reader.generateParamsJson();
        MineApiLibUtils.getInstance().requestUserInfoFromServer(params_sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<UserInfoItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<UserInfoItem> userInfoItemBaseResponse) {
                        if (userInfoItemBaseResponse != null) {
                            UserInfoItem userInfoItem = userInfoItemBaseResponse.getData();
                            if (userInfoItem != null) {
                                userInfoUI.setUserInfo(userInfoItem);
                            }
                        }
                        if (isNeedUpdateUI) {
                            EventBus.getDefault().post(new RefreshMine(null));
                        }
                        // On success the dialog is hidden after 150 ms, while on failure it is
                        // hidden at once.
                        userInfoUI.delayHideLoaddingDialog(150L);
                    }

                    @Override
                    protected void onFailure(Throwable e, String code, String msg) {
                        // Failure shows no toast and posts no RefreshMine event.
                        userInfoUI.hideLoaddingDialog();
                    }
                });
    }

    /**
     * Sends the Google id, name, avatar URL and email to the login endpoint when loginOrBindType
     * is 1 and to the bind endpoint otherwise. The reply is handled exactly as in loginFaceBook.
     */
    private void loginGoogle(String gid, String nickName, String avatarUrl, int loginOrBindType, String email) {
        ReaderParams reader = new ReaderParams(userInfoUI.getActivity());
        reader.putExtraParams("gid", gid);
        reader.putExtraParams("nickName", nickName);
        reader.putExtraParams("avatarUrl", avatarUrl);
        // A null or empty email is sent as "".
        reader.putExtraParams("email", TextUtils.isEmpty(email) ? "" : email);
        String params_sign = reader.generateParamsJson();

        String action = "";
        if (1 == loginOrBindType) {
            action += "/user/app-login-google";
        } else {
            action += "/user/app-bind-google";
        }

        MineApiLibUtils.getInstance().loginOrBindGoogleAccount(action,params_sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<com.ixderen.read.novellink.bean.LoginInfo>>() {
                    @Override
                    protected void onFailure(Throwable e, String code, String msg) {
                        userInfoUI.hideLoaddingDialog();
                        userInfoUI.showToastMsg(msg);
                    }

                    @Override
                    protected void onResultError(Throwable e, String code, BaseResponse<LoginInfo> t) {
                        super.onResultError(e, code, t);
                        userInfoUI.hideLoaddingDialog();
                        if (t != null) {
                            UserInfoItem userLoginInfo = t.getData();
                            if (userLoginInfo != null) {
                                userInfoUI.bindOperData(code,userLoginInfo.getNickname(),userLoginInfo.getOld_nickname());
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<com.ixderen.read.novellink.bean.LoginInfo> loginInfo) {
                        userInfoUI.hideLoaddingDialog();
                        if (loginInfo != null) {
                            try {
                                UserInfoItem userLoginInfo = loginInfo.getData();
                                if (userLoginInfo != null) {
                                    //save login data
                                    AppPrefs.putSharedBoolean(userInfoUI.getActivity(), "pop_login_info_page_charge_line", false);
                                    AppPrefs.putSharedBoolean(userInfoUI.getActivity(), "pop_login_info_page_task_line", false);
                                    AppPrefs.putSharedString(userInfoUI.getActivity(), "token", userLoginInfo.getUser_token());
                                    AppPrefs.putSharedString(userInfoUI.getActivity(), "uid", String.valueOf(userLoginInfo.getUid()));
                                    ReaderConfig.syncDevice(userInfoUI.getActivity());
                                    userInfoUI.showToastMsg("Sign in successfully");
                                    userInfoUI.finishSelf();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }
}
