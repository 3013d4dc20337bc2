// A stand-in for the web2app ad-attribution SDK (com.huntmobi.web2app), written for this project:
// it covers only the members the app calls. The service attributes installs to ads through its
// own server; this stand-in reaches no such server, so it attributes nothing: the landing data is
// empty, the attribution says "not attributed" and each callback is called back, on the main
// thread, with nothing. Its device-side part, the clipboard, is read for real.
package com.huntmobi.web2app;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huntmobi.web2app.bean.AttributionInfo;
import com.huntmobi.web2app.utils.DataCallback;
import com.huntmobi.web2app.utils.OutNetCallback;

public class hm {

    private static hm instance;

    public Application mApplication;

    public static hm getInstance() {
        return instance;
    }

    public static void Init(Application application, String gatewayUrl, String eventName, boolean isNewUser,
                            String appName, final DataCallback callback) {
        instance = new hm();
        instance.mApplication = application;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.CallbackDealwith(new String[0]);
            }
        });
    }

    /** The ad landing data of this install: none. */
    public static String[] AdvDataRead() {
        return new String[0];
    }

    public static AttributionInfo GetAttributionInfo() {
        return new AttributionInfo();
    }

    public static void GetPageData(OutNetCallback callback) {
        answer(callback);
    }

    public static void UserDataUpdate(String email, String fbId, String other, OutNetCallback callback) {
        answer(callback);
    }

    private static void answer(final OutNetCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.callbackDealwith(null);
            }
        });
    }

    /** The text of the clipboard's first item, or "" when it holds none. */
    public String getclipboard() {
        ClipboardManager clipboard = (ClipboardManager) mApplication.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        return String.valueOf(clip.getItemAt(0).coerceToText(mApplication));
    }
}
