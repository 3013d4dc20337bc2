package com.ixderen.read.novellink.eventbus;

import android.net.Uri;

/**
 * A link of a push message for the main screen to open (CustomerSchemeUtils.SchemeTo); the push's
 * id its poster gives is not kept, since nothing reads it.
 */
public class ToActivity {
    public Uri link;

    public ToActivity(Uri link, String pushId) {
        this.link = link;
    }
}
