/*
 * Methods a presenter calls on a user-info screen: to show the photo and profile, apply a nickname
 * change with its code and old value, close the screen, and get its lifecycle owner and Facebook
 * CallbackManager.
 */
package com.ixderen.read.novellink.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.facebook.CallbackManager;
import com.ixderen.read.novellink.bean.UserInfoItem;

import ixderen.read.lib_common.presenter.BaseUI;

public interface UserInfoUI extends BaseUI {
    void setUserPhoto(String photo);

    void bindOperData(String code, String nickname, String oldNickname);

    void setUserInfo(UserInfoItem userInfoItem);

    LifecycleOwner getLifecycleOwner();

    void finishSelf();

    CallbackManager getCallbackManager();
}
