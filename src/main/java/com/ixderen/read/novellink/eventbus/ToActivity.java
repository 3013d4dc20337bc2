package com.ixderen.read.novellink.eventbus;

import android.net.Uri;

/**
 * A link of a push message for the main screen to open (CustomerSchemeUtils.SchemeTo), with the
 * push's id.
 */
public class ToActivity {
    public Uri PRODUCT;
    public String pushId;

    public ToActivity(Uri PRODUCT, String pushId) {
        this.PRODUCT = PRODUCT;
        this.pushId = pushId;
    }
}
