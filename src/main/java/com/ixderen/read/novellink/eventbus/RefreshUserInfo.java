package com.ixderen.read.novellink.eventbus;

import com.ixderen.read.novellink.bean.UserInfoItem;

/**
 * A new profile for the profile screen to show.
 */
public class RefreshUserInfo {
    public UserInfoItem UserInfo;
}
