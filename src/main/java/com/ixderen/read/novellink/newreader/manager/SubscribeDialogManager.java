/*
 * Fetches subscription offers from the server and shows them in a SubscribeDialog, keeping at most
 * one dialog at a time in a lazily created shared instance. Two entry points post to the same
 * endpoint: mineShowSubscribeDialog sends "0" for book and chapter, and showSubscriptionDialog
 * sends a real book and chapter. showSubscriptionDialog first checks whether the chapter is
 * already readable and, if so, downloads it instead of showing anything. Otherwise, when the
 * system setting's subscribe check is on, both query Play Billing SkuDetails for the product ids
 * of the pay_id 2 entry and write store prices into the item label templates. Only then do they
 * hand the bean to handData or handReadData, which replace any dialog still attached.
 */
package com.ixderen.read.novellink.newreader.manager;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.SkuDetails;
import com.ixderen.read.novellink.bean.ChapterItem;
import com.ixderen.read.novellink.bean.SubscribeDialogBean;
import com.ixderen.read.novellink.bean.SubscriptionBean;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.config.ReaderApplication;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.newreader.dialog.SubscribeDialog;
import com.ixderen.read.novellink.pay.GooglePayUtil;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.LocalDataUploadUtils;
import com.ixderen.read.novellink.utils.PopManager;
import com.ixderen.read.novellink.utils.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubscribeDialogManager {
    /**
     * Created on the first getInstance call and held in this static field, so every caller shares
     * the same subscribeDialog below.
     */
    private static SubscribeDialogManager manager;

    /**
     * The most recently built dialog. It is replaced on each handData or handReadData call and set
     * to null when show throws, so the next call does not dismiss a dialog that was never added.
     */
    private SubscribeDialog subscribeDialog;

    /**
     * Returns the shared instance, creating it when the static field is still null.
     */
    public static SubscribeDialogManager getInstance() {
        if (manager == null) {
            manager = new SubscribeDialogManager();
        }
        return manager;
    }

    /**
     * Tells the reader whether the dialog path was taken: true as handReadData starts, false when
     * the server reports the chapter as readable.
     */
    public interface SubscriptionDialogManagerListener {
        void subscriptionDislogIsShowed(boolean show);
    }

    /**
     * Builds and shows the dialog for the reading flow. The listener is told true before the
     * dialog exists, so the value reports the decision to show, not a successful show.
     */
    final void handReadData(final SubscriptionDialogManagerListener listener, final FragmentManager fragmentManager, final SubscribeDialogBean bean) {
        if (listener != null) {
            listener.subscriptionDislogIsShowed(true);
        }
        // Dismisses an earlier dialog that is still attached so two never stack. Any exception
        // from dismiss is ignored so the new dialog is still built.
        if (subscribeDialog != null && subscribeDialog.isAdded()) {
            try {
                subscribeDialog.dismiss();
            } catch (Exception e) {
            }
        }
        // Night mode comes from the reader settings so the dialog matches the page theme; handData
        // passes false instead.
        boolean isNightMode = ReadSettingManager.getInstance().isNightMode();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNightMode", isNightMode);
        // The list is passed after any price formatting, because the items were rewritten in place
        // before this method was called.
        bundle.putParcelableArrayList("subscriptionBeans", bean.getList());
        subscribeDialog = new SubscribeDialog();
        subscribeDialog.setArguments(bundle);
        // With a null or destroyed FragmentManager nothing is shown, and the field keeps the
        // unshown dialog, which the isAdded check above then skips.
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            try {
                subscribeDialog.show(fragmentManager, null);
                // The "show_order" event is reported only when show did not throw.
                LocalDataUploadUtils.uploadLocalYYEventToServer(subscribeDialog.getActivity(), "show_order", null);
            } catch (Exception e) {
                // Clearing the field on failure keeps the next call from acting on a dialog that
                // was never attached.
                subscribeDialog = null;
            }
        }
    }

    /**
     * Same steps as handReadData, minus the listener and the event upload, and with night mode
     * always false.
     */
    final void handData(final FragmentManager fragmentManager, final SubscribeDialogBean bean) {
        if (subscribeDialog != null && subscribeDialog.isAdded()) {
            try {
                subscribeDialog.dismiss();
            } catch (Exception e) {
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNightMode", false);
        bundle.putParcelableArrayList("subscriptionBeans", bean.getList());
        subscribeDialog = new SubscribeDialog();
        subscribeDialog.setArguments(bundle);
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            try {
                subscribeDialog.show(fragmentManager, null);
            } catch (Exception e) {
                subscribeDialog = null;
            }
        }
    }

    /**
     * Entry point with no book context: "0" is sent for both book_id and chapter_id, and the
     * readable-chapter check is not made.
     */
    public void mineShowSubscribeDialog(final FragmentManager fragmentManager) {
        // The loading dialog shown here is hidden in both the success and error callbacks before
        // any dialog appears.
        Utils.showLoadingDialog(AppManager.getAppManager().currentActivity());
        ReaderParams readerParams = new ReaderParams(ReaderApplication.getAppContext());
        readerParams.putExtraParams("book_id", "0");
        readerParams.putExtraParams("chapter_id", "0");
        String getPayListUrl = "https://api.readerapp.example/pay/subscribe-pop-center";
        HttpUtils.getInstance().sendRequestRequestParams3(getPayListUrl, readerParams.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String s) {
                // The null and list checks below decide whether price formatting runs before the
                // dialog is shown.
                final SubscribeDialogBean bean = HttpUtils.getGson().fromJson(s, SubscribeDialogBean.class);
                // isSub stays false while PopManager has no system setting loaded, which skips the
                // store query and shows the server labels unchanged.
                boolean isSub = false;
                if (PopManager.getInstance().mSystemSetting != null) {
                    isSub = PopManager.getInstance().mSystemSetting.isSubscribeCheck();
                }
                if (isSub && bean != null && bean.getList() != null) {
                    SubscriptionBean google = null;
                    // Every entry is scanned and a later pay_id 2 entry overwrites an earlier one,
                    // so the last match wins. Example: pay_ids [1, 2, 2] select the third entry.
                    for (int i = 0; i < bean.getList().size(); i++) {
                        SubscriptionBean subscriptionBean = bean.getList().get(i);
                        if (subscriptionBean != null && subscriptionBean.getPay_id() == 2) {
                            google = subscriptionBean;
                        }
                    }
                    // Copied into a final local so the anonymous billing listener can capture it.
                    final SubscriptionBean temGoogle = google;
                    List<String> list = temGoogle != null ? temGoogle.getGoogleIds() : null;
                    // Without product ids there is nothing to price, so the dialog is shown right
                    // away with the server text.
                    if (list != null && list.size() > 0) {
                        GooglePayUtil.getInstance().queryDetailsList(list, new GooglePayUtil.QueryListener() {
                            @Override
                            public void queryResult(Map<String, SkuDetails> skuDetailsMap) {
                                // Only a non-empty result runs the formatting loop; a null or
                                // empty map shows the dialog with the templates untouched.
                                if (skuDetailsMap != null && skuDetailsMap.size() > 0) {
                                    Iterator<String> it = skuDetailsMap.keySet().iterator();
                                    while (it.hasNext()) {
                                        String googleId = it.next();
                                        SkuDetails skuDetails = skuDetailsMap.get(googleId);
                                        // Each returned product id is matched against every
                                        // one-time item and then every auto-renew item; only items
                                        // whose google_id equals the key are rewritten.
                                        List<SubscriptionBean.SubscriptionItem> pays = temGoogle.getOnce_goods();
                                        if (pays != null && pays.size() > 0) {
                                            for (int i = 0; i < pays.size(); i++) {
                                                SubscriptionBean.SubscriptionItem item = pays.get(i);
                                                if (googleId.equals(item.getGoogle_id())) {
                                                    // A two-slot template is checked first and gets the
                                                    // introductory price as the first argument and the
                                                    // regular price as the second. Example: "%1$s first
                                                    // month, then %2$s" with intro "0.99" and price
                                                    // "4.99" becomes "0.99 first month, then 4.99". If
                                                    // either price is empty, the template is left as
                                                    // sent.
                                                    if (item.getContent_label_tpl().contains("%2$s")) {
                                                        if (!TextUtils.isEmpty(skuDetails.getIntroductoryPrice()) && !TextUtils.isEmpty(skuDetails.getPrice())) {
                                                            item.setContent_label_tpl(String.format(item.getContent_label_tpl(), skuDetails.getIntroductoryPrice(), skuDetails.getPrice()));
                                                            // Flags the item as holding a formatted label rather
                                                            // than a raw template.
                                                            item.setReplaceStr(true);
                                                        }
                                                    } else if (item.getContent_label_tpl().contains("%1$s")) {
                                                        if (!TextUtils.isEmpty(skuDetails.getPrice())) {
                                                            item.setContent_label_tpl(String.format(item.getContent_label_tpl(), skuDetails.getPrice()));
                                                            item.setReplaceStr(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Auto-renew items follow the same template rules as the
                                        // one-time items above.
                                        List<SubscriptionBean.SubscriptionItem> autoItems = temGoogle.getAuto_renew_goods();
                                        if (autoItems != null && autoItems.size() > 0) {
                                            for (int i = 0; i < autoItems.size(); i++) {
                                                SubscriptionBean.SubscriptionItem item = autoItems.get(i);
                                                if (googleId.equals(item.getGoogle_id())) {
                                                    if (item.getContent_label_tpl().contains("%2$s")) {
                                                        if (!TextUtils.isEmpty(skuDetails.getIntroductoryPrice()) && !TextUtils.isEmpty(skuDetails.getPrice())) {
                                                            item.setContent_label_tpl(String.format(item.getContent_label_tpl(), skuDetails.getIntroductoryPrice(), skuDetails.getPrice()));
                                                            item.setReplaceStr(true);
                                                        }
                                                    } else if (item.getContent_label_tpl().contains("%1$s")) {
                                                        if (!TextUtils.isEmpty(skuDetails.getPrice())) {
                                                            item.setContent_label_tpl(String.format(item.getContent_label_tpl(), skuDetails.getPrice()));
                                                            item.setReplaceStr(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Runs inside the billing callback, so the dialog appears only
                                    // after the store has answered and all labels are filled.
                                    Utils.hideLoadingDialog();
                                    handData(fragmentManager, bean);
                                } else {
                                    Utils.hideLoadingDialog();
                                    handData(fragmentManager, bean);
                                }
                            }
                        });
                    } else {
                        // No product ids to price: hide the loader and show the server labels as
                        // they are.
                        Utils.hideLoadingDialog();
                        handData(fragmentManager, bean);
                    }
                } else {
                    // Subscribe check off, or no usable bean or list: the dialog gets the data
                    // exactly as parsed.
                    Utils.hideLoadingDialog();
                    handData(fragmentManager, bean);
                }
            }

            // On a request error only the loader is hidden; no dialog is shown.
            @Override
            public void onErrorResponse(String ex) {
                Utils.hideLoadingDialog();
            }
        });
    }

    /**
     * Reader entry point. book is dereferenced at once for its id, so it must not be null.
     * chapterId is used both for the request and for the readable-chapter download.
     */
    public void showSubscriptionDialog(final FragmentManager fragmentManager, final boolean openBookAfterDownload, final BaseBook book, final String chapterId, final SubscriptionDialogManagerListener listener) {
        Utils.showLoadingDialog(AppManager.getAppManager().currentActivity());
        ReaderParams readerParams = new ReaderParams(ReaderApplication.getAppContext());
        readerParams.putExtraParams("book_id", book.getBook_id());
        readerParams.putExtraParams("chapter_id", chapterId);
        String getPayListUrl = "https://api.readerapp.example/pay/subscribe-pop-center";
        HttpUtils.getInstance().sendRequestRequestParams3(getPayListUrl, readerParams.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String s) {
                final SubscribeDialogBean bean = HttpUtils.getGson().fromJson(s, SubscribeDialogBean.class);
                // can_read equal to 1 skips the dialog entirely. The chapter is fetched through
                // ChapterManager, and when the download finishes the book is opened at chapterId
                // if openBookAfterDownload is set, whether or not isSucceed is true.
                if (bean.getCan_read() == 1) {
                    Utils.hideLoadingDialog();
                    ChapterItem item = ChapterManager.getInstance().getChapter(chapterId);
                    ChapterManager.getInstance().notfindChapter(true, item, new ChapterManager.ChapterDownload() {
                        @Override
                        public void finish(boolean isSucceed) {
                            if (openBookAfterDownload) {
                                ChapterManager.getInstance().openBook(book, chapterId);
                            }
                        }
                    });
                    // The listener hears false right away, before the chapter download finishes.
                    if (listener != null) {
                        listener.subscriptionDislogIsShowed(false);
                    }
                } else {
                    boolean isSub = false;
                    if (PopManager.getInstance().mSystemSetting != null) {
                        isSub = PopManager.getInstance().mSystemSetting.isSubscribeCheck();
                    }
                    // Same selection as in mineShowSubscribeDialog, except that bean itself is not
                    // checked for null here.
                    if (isSub && bean.getList() != null) {
                        SubscriptionBean google = null;
                        for (int i = 0; i < bean.getList().size(); i++) {
                            SubscriptionBean subscriptionBean = bean.getList().get(i);
                            if (subscriptionBean != null && subscriptionBean.getPay_id() == 2) {
                                google = subscriptionBean;
                            }
                        }
                        // Final copy captured by the billing listener below.
                        final SubscriptionBean temGoogle = google;
                        List<String> list = temGoogle != null ? temGoogle.getGoogleIds() : null;
                        if (list != null && list.size() > 0) {
                            GooglePayUtil.getInstance().queryDetailsList(list, new GooglePayUtil.QueryListener() {
                                @Override
                                public void queryResult(Map<String, SkuDetails> skuDetailsMap) {
                                    // Unlike the other entry point, an empty map also enters this
                                    // branch. The loop then does nothing and the dialog shows the
                                    // server templates.
                                    if (skuDetailsMap != null) {
                                        Iterator<String> it = skuDetailsMap.keySet().iterator();
                                        while (it.hasNext()) {
                                            String googleId = it.next();
                                            SkuDetails skuDetails = skuDetailsMap.get(googleId);
                                            // One-time items are priced with the same two-slot and
                                            // one-slot rules as in mineShowSubscribeDialog.
                                            List<SubscriptionBean.SubscriptionItem> pays = temGoogle.getOnce_goods();
                                            if (pays != null && pays.size() > 0) {
                                                for (int i = 0; i < pays.size(); i++) {
                                                    SubscriptionBean.SubscriptionItem item = pays.get(i);
                                                    if (googleId.equals(item.getGoogle_id())) {
                                                        if (item.getContent_label_tpl().contains("%2$s")) {
                                                            if (!TextUtils.isEmpty(skuDetails.getIntroductoryPrice()) && !TextUtils.isEmpty(skuDetails.getPrice())) {
                                                                item.setContent_label_tpl(String.format(item.getContent_label_tpl(), skuDetails.getIntroductoryPrice(), skuDetails.getPrice()));
                                                                item.setReplaceStr(true);
                                                            }
                                                        } else if (item.getContent_label_tpl().contains("%1$s")) {
                                                            if (!TextUtils.isEmpty(skuDetails.getPrice())) {
                                                                item.setContent_label_tpl(String.format(item.getContent_label_tpl(), skuDetails.getPrice()));
                                                                item.setReplaceStr(true);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Auto-renew items get the same treatment, keyed by
                                            // the same product id.
                                            List<SubscriptionBean.SubscriptionItem> autoItems = temGoogle.getAuto_renew_goods();
                                            if (autoItems != null && autoItems.size() > 0) {
                                                for (int i = 0; i < autoItems.size(); i++) {
                                                    SubscriptionBean.SubscriptionItem item = autoItems.get(i);
                                                    if (googleId.equals(item.getGoogle_id())) {
                                                        if (item.getContent_label_tpl().contains("%2$s")) {
                                                            if (!TextUtils.isEmpty(skuDetails.getIntroductoryPrice()) && !TextUtils.isEmpty(skuDetails.getPrice())) {
                                                                item.setContent_label_tpl(String.format(item.getContent_label_tpl(), skuDetails.getIntroductoryPrice(), skuDetails.getPrice()));
                                                                item.setReplaceStr(true);
                                                            }
                                                        } else if (item.getContent_label_tpl().contains("%1$s")) {
                                                            if (!TextUtils.isEmpty(skuDetails.getPrice())) {
                                                                item.setContent_label_tpl(String.format(item.getContent_label_tpl(), skuDetails.getPrice()));
                                                                item.setReplaceStr(true);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Reached after every returned id has been applied, so
                                        // handReadData receives fully formatted labels.
                                        Utils.hideLoadingDialog();
                                        handReadData(listener, fragmentManager, bean);
                                    } else {
                                        Utils.hideLoadingDialog();
                                        handReadData(listener, fragmentManager, bean);
                                    }
                                }
                            });
                        } else {
                            // No product ids for the selected entry: show the dialog without
                            // querying the store.
                            Utils.hideLoadingDialog();
                            handReadData(listener, fragmentManager, bean);
                        }
                    } else {
                        // Subscribe check off or no list: show the dialog with the labels as
                        // parsed.
                        Utils.hideLoadingDialog();
                        handReadData(listener, fragmentManager, bean);
                    }
                }
            }

            // On a request error the loader is hidden, and neither the listener nor the dialog is
            // involved, so the caller gets no callback.
            @Override
            public void onErrorResponse(String ex) {
                Utils.hideLoadingDialog();
            }
        });
    }

}
