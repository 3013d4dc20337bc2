package com.ixderen.read.novellink.eventbus;

import com.ixderen.read.novellink.bean.UserInfoItem;

/**
 * Tells the mine tab to reload the profile; the profile its poster gives (may be null) is not
 * kept, since the tab reloads it anyway.
 */
public class RefreshMine {
    public RefreshMine(UserInfoItem userInfo) {
    }
}
