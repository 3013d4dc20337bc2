/*
 * Callbacks a presenter uses to reach its screen: the activity, toasts, and showing, hiding or
 * delayed hiding of the loading dialog.
 */
package ixderen.read.lib_common.presenter;

import android.app.Activity;
import android.content.Context;

/**
 * What a presenter asks of its screen.
 */
public interface BaseUI {
    Activity getActivity();

    Context getActivityContext();

    void showLoaddingDialog(String msg);

    void hideLoaddingDialog();

    void delayHideLoaddingDialog(long delayMillis);

    void showToastMsg(String msg);
}
