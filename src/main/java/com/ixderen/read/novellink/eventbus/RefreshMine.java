package com.ixderen.read.novellink.eventbus;

import com.ixderen.read.novellink.bean.UserInfoItem;

/**
 * Tells the mine tab to reload the profile; the profile given (may be null) is what its poster
 * had.
 */
public class RefreshMine {
    public UserInfoItem userInfo;

    public RefreshMine(UserInfoItem userInfo) {
        this.userInfo = userInfo;
    }
}
