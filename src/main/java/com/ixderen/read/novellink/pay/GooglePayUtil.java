/*
 * Runs a Google Play Billing purchase from start to finish. start asks the app server for an order
 * id for the goods. startOrder then connects the BillingClient or reuses it, queries the one SKU
 * and launches the billing flow tagged with that order id and the stored uid. Play returns the
 * result to onPurchasesUpdated, which acknowledges auto-renewing purchases and consumes the
 * others; both paths save the purchase to LitePal first, and on success notifyDatas posts the
 * receipt to the server, deletes the saved row and posts refresh events. checkLocalOrder replays
 * saved rows and queryPurchases picks up unacknowledged subscriptions, so interrupted purchases
 * still get finished. The singleton keeps activity, skuId, price, goods id and order id from the
 * last start call, and every later callback and progress report reads them.
 */
package com.ixderen.read.novellink.pay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.config.ReaderApplication;
import com.ixderen.read.novellink.eventbus.RefreshMine;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.newreader.eventbus.SubscribeSuccessEventBus;
import com.ixderen.read.novellink.utils.AppPrefs;
import com.ixderen.read.novellink.utils.DeviceIdUtil;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.LocalDataUploadUtils;
import com.ixderen.read.novellink.utils.PopManager;
import com.ixderen.read.novellink.utils.StringUtil;
import com.ixderen.read.novellink.utils.ToastUtil;
import com.ixderen.read.novellink.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Implements PurchasesUpdatedListener so the singleton itself is the listener of every
 * BillingClient built here; the result of any flow launched through that client arrives in
 * onPurchasesUpdated.
 */
public class GooglePayUtil implements PurchasesUpdatedListener {

    private final String TAG = "GooglePayUtil";

    /**
     * One shared instance. Because the purchase state lives in its fields, a second start call
     * overwrites what the callbacks of an earlier, still running purchase will read.
     */
    private static GooglePayUtil instance;

    /**
     * Built lazily by startOrder, operGooglePlayOrder, queryDetailsList or startBiling with
     * whatever activity is held then, and never rebuilt afterwards.
     */
    private BillingClient billingClient;

    /**
     * Used for dialogs, toasts, the billing flow and event uploads; set by start, or filled from
     * AppManager's current activity when still null.
     */
    private Activity activity;

    /**
     * Play product id queried by checkSku and sent as "id" in the purchase analytics bundle.
     */
    private String skuId;

    /**
     * Server goods id; sent when creating the order and uploaded with the "purchase" event.
     */
    private String mGoodID;

    /**
     * Order id returned by the server, set in initDatas; every reportPayProcessEvent sends it, so
     * reports made before the server replies carry the previous value, or null before any order.
     */
    private String mOrderId;

    /**
     * Filled from start's durationDes and parsed as the logged purchase amount, with 9.99 used
     * when it is not a valid decimal.
     */
    private String price;

    /**
     * Cache filled only by queryDetailsList and never cleared here, so once it holds an entry
     * later queries return it without asking Play.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * "subs" for auto-renewing purchases, "inapp" otherwise; passed as the SKU type to checkSku.
     */
    String productType;

    /**
     * Synchronized so two threads calling for the first time cannot create two instances.
     */
    public static synchronized GooglePayUtil getInstance() {
        if (instance == null) {
            instance = new GooglePayUtil();
        }
        return instance;
    }

    /**
     * Entry point for a purchase: stores the request, shows the recharge dialog, then requests a
     * server order. The dialog stays up until a later step hides it on success or failure.
     */
    public void start(Activity activity, String skuId,String mGoodID, String durationDes,
                      PaymentUtils.SubscribeWay subscribeWay) {
        this.activity = activity;
        this.skuId = skuId;
        this.price = durationDes;
        this.mGoodID = mGoodID;
        // Example: AUTORENEW gives "subs"; any other way, including null, gives "inapp".
        if(PaymentUtils.SubscribeWay.AUTORENEW == subscribeWay){
            productType = "subs";
        }else{
            productType = "inapp";
        }
        Utils.showRechargeDialog(activity);
        initDatas(mGoodID,productType);
    }

    /**
     * With no client, builds one bound to the current activity with pending purchases enabled.
     */
    private void startOrder(String skuType){
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        // A ready client runs the SKU query, the subscription purchase query and the local replay
        // straight away; otherwise connectGooglePay with isSubs false runs the same three once
        // setup succeeds. All three are asynchronous, so their callbacks may interleave.
        if (billingClient.isReady()) {
            checkSku(skuType);
            queryPurchases();
            //检测本地没有消费的商品
            checkLocalOrder();
        }
        else {
            //重连Google pay
            connectGooglePay(skuType, false);
        }
    }

    /**
     * Creates the order on the app server for the goods id. Billing starts only after the reply
     * yields an "order" string, because buyskuIt and the progress reports depend on mOrderId.
     */
    public void initDatas(String mGoodID, String productType) {
        ReaderParams mParams = new ReaderParams(activity);
        mParams.putExtraParams("goods_id",mGoodID);
        String paramsJson = mParams.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/pay/google-pay",
                paramsJson, true, new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        // Stage 1 failure with the server's error text; billing is never started.
                        reportPayProcessEvent(1, 2,error,"");
                        Utils.hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String message) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // getString throws JSONException when "order" is missing, which takes
                            // the catch path below.
                            String order = jsonObject.getString("order");
                            // Must be set before startOrder, because buyskuIt passes it to Play as
                            // the profile id.
                            mOrderId = order;

                            reportPayProcessEvent(1, 1,"","");

                            // The parameter productType shadows the field; start passes the same
                            // value.
                            startOrder(productType);
                        } catch (JSONException e) {
                            // Reported as a stage 1 failure with a fixed description; the dialog
                            // is hidden and billing is not started.
                            reportPayProcessEvent(1, 2,"数据格式异常","");
                            Utils.hideLoadingDialog();
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Generic toast used when connecting, querying the SKU, acknowledging or consuming fails.
     */
    private void onFail() {
        ToastUtil.showToast(activity, "Google play service is not available");
    }

    /**
     * Acknowledges an auto-renewing purchase. payProcess is the stage number reported: 4 from
     * onPurchasesUpdated and 6 from queryPurchases. A null purchase is only reported as a failure
     * with an empty gpaid; nothing is saved.
     */
    private void confirmRenew(Purchase purchase, boolean isRestore, int payProcess) {
        if (purchase == null) {
            reportPayProcessEvent(payProcess, 2,"gpaid is empty","");
            return;
        }

        // The purchase is saved with isAutoRenew true before acknowledging, so checkLocalOrder can
        // acknowledge and notify again if the app stops before the server confirms. The row is
        // deleted only when notifyDatas gets a server response.
        ArrayList<GooglePurchaseBean> list = new ArrayList<>();
        GooglePurchaseBean purchaseBean = new GooglePurchaseBean();
        purchaseBean.gpaId = purchase.getOrderId();
        purchaseBean.purchaseToken = purchase.getPurchaseToken();
        purchaseBean.originalJson = purchase.getOriginalJson();
        purchaseBean.signature = purchase.getSignature();
        purchaseBean.isAutoRenew = true;
        list.add(purchaseBean);
        LitePal.saveAll(list);


        String purchaseToken = purchase.getPurchaseToken();
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        // Without a client nothing is acknowledged here and the saved row remains.
        if (billingClient != null) {
            Utils.showRechargeDialog(activity);
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    // ITEM_NOT_OWNED and ITEM_UNAVAILABLE are only reported as failures with the
                    // Play code and message; no toast is shown.
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE){
                        reportPayProcessEvent(payProcess, 2,"消费失败：code：" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage(),purchase.getOrderId());
                    }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                        // On OK: report success, post the receipt, then log the Firebase
                        // subscription event. notifyDatas hides the loading dialog once the server
                        // answers.
                        reportPayProcessEvent(payProcess, 1,"",purchase.getOrderId());

                        notifyDatas(purchase.getOriginalJson(),purchase.getSignature(),purchase.getOrderId(),isRestore);

                        String uid = DeviceIdUtil.getDeviceId(ReaderApplication.getAppContext());;

                        Bundle firebaseBundle = new Bundle();
                        firebaseBundle.putString("id", purchase.getOrderId());
                        firebaseBundle.putString("uid", uid);

                        FirebaseAnalytics.getInstance(ReaderApplication.getAppContext())
                                .logEvent("n_google_purchase_sub", firebaseBundle);


                        // The purchase analytics event is sent only when the server setting
                        // fb_buy_event_show is 1; mSystemSetting is null until settings are
                        // loaded, and then nothing is sent.
                        if(PopManager.getInstance().mSystemSetting != null && PopManager.getInstance().mSystemSetting.getFb_buy_event_show() == 1){
                            AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                            Bundle params = new Bundle();
                            params.putString("id", skuId);
                            params.putString("purchaseType", "inapp");
                            params.putString("fb_content", "[{\"recharge_type\": google}]");
                            BigDecimal bigDecimal;
                            try {
                                // Example: price "4.99" logs 4.99 USD; null or "1 month" throws,
                                // and 9.99 is logged instead.
                                bigDecimal = new BigDecimal(price);
                            }catch (Exception e){
                                bigDecimal = new BigDecimal("9.99");
                            }
                            // Uses skuId, price and mGoodID from the last start call, not from the
                            // purchase object.
                            LocalDataUploadUtils.uploadLocalYYEventToServer(activity, "purchase", mGoodID);
                            logger.logPurchase(bigDecimal, Currency.getInstance("USD"),params);
                        }
                    }else{
                        // Any other code hides the dialog and shows the generic failure toast.
                        Utils.hideLoadingDialog();
                        onFail();
                    }
                }
            });
        }
    }

    /**
     * 消耗商品
     */
    private void consume(Purchase purchase, Boolean isRestore, int payProcess) {
        // Consumes a one-time purchase so it can be bought again; mirrors confirmRenew, but the
        // row is saved with isAutoRenew false and checkLocalOrder later consumes it rather than
        // acknowledging it. A null purchase is only reported.
        if (purchase == null) {
            reportPayProcessEvent(payProcess, 2,"gpaid is empty","");

            return;
        }
        // The dialog is shown before the row is saved; notifyDatas or the failure branch hides it.
        Utils.showRechargeDialog(activity);
        ArrayList<GooglePurchaseBean> list = new ArrayList<>();
        GooglePurchaseBean purchaseBean = new GooglePurchaseBean();
        purchaseBean.gpaId = purchase.getOrderId();
        purchaseBean.purchaseToken = purchase.getPurchaseToken();
        purchaseBean.originalJson = purchase.getOriginalJson();
        purchaseBean.signature = purchase.getSignature();
        purchaseBean.isAutoRenew = false;
        list.add(purchaseBean);
        LitePal.saveAll(list);

        // consumeAsync uses the purchase token; outToken is not read.
        billingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                        // Same outcome handling as confirmRenew: not-owned and unavailable are
                        // only reported, OK notifies the server, and other codes hide the dialog
                        // and toast.
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE){
                            reportPayProcessEvent(payProcess, 2,"消费失败：code：" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage(),purchase.getOrderId());
                        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                            reportPayProcessEvent(payProcess, 1,"",purchase.getOrderId());
                            notifyDatas(purchase.getOriginalJson(),purchase.getSignature(),purchase.getOrderId(),isRestore);

                            String uid = DeviceIdUtil.getDeviceId(ReaderApplication.getAppContext());;

                            Bundle firebaseBundle = new Bundle();
                            firebaseBundle.putString("id", purchase.getOrderId());
                            firebaseBundle.putString("uid", uid);

                            // On success the Firebase event is "n_google_purchase", where the
                            // subscription path logs "n_google_purchase_sub".
                            FirebaseAnalytics.getInstance(ReaderApplication.getAppContext())
                                    .logEvent("n_google_purchase", firebaseBundle);


                            // Same optional purchase event and 9.99 fallback as in confirmRenew.
                            if(PopManager.getInstance().mSystemSetting != null && PopManager.getInstance().mSystemSetting.getFb_buy_event_show() == 1){
                                AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                                Bundle params = new Bundle();
                                params.putString("id", skuId);
                                params.putString("purchaseType", "inapp");
                                params.putString("fb_content", "[{\"recharge_type\": google}]");
                                BigDecimal bigDecimal;
                                try {
                                    bigDecimal = new BigDecimal(price);
                                }catch (Exception e){
                                    bigDecimal = new BigDecimal("9.99");
                                }
                                LocalDataUploadUtils.uploadLocalYYEventToServer(activity, "purchase", mGoodID);
                                logger.logPurchase(bigDecimal, Currency.getInstance("USD"),params);
                            }
                        }else{
                            Utils.hideLoadingDialog();
                            onFail();
                        }
                    }
                });

    }


    /**
     * Queries details for the single skuId with the given type; only the first detail returned is
     * used to launch the flow.
     */
    private void checkSku(String skuType) {
        // 查询商品所需参数
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList).setType(skuType);
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(
                    @NonNull BillingResult billingResult,
                    @Nullable List<SkuDetails> skuDetailsList) {

                // Process the result.
                int responseCode = billingResult.getResponseCode();
                // An empty or null list counts as failure even when the code is OK.
                if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    // Stage 2 success, reported before the flow is launched.
                    reportPayProcessEvent(2, 1,"","");

                    Log.e(TAG, "查询商品成功");
                    SkuDetails skuDetails = skuDetailsList.get(0);
                    buyskuIt(skuDetails);
                    // The dialog is hidden right after launching, once Play's purchase sheet is on
                    // screen.
                    Utils.hideLoadingDialog();
                } else {
                    String msg = billingResult.getDebugMessage();
                    Log.e(TAG, "查询商品失败    code = " + responseCode + "    msg = " + msg);

                    // Failure hides the dialog, reports stage 2 with the code and message, and
                    // shows the generic toast.
                    Utils.hideLoadingDialog();
                    reportPayProcessEvent(2, 2,"查询商品失败    code = " + responseCode + "    msg = " + msg,"");

                    onFail();
                }
            }
        });
    }

    /**
     * 购买商品
     *
     * @param skuDetails 商品详情
     */
    private void buyskuIt(SkuDetails skuDetails) {
        String uId = AppPrefs.getSharedString(activity,"uid");
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedProfileId(mOrderId)
                .setObfuscatedAccountId(uId)
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);

        int responseCode = billingResult.getResponseCode();
        // A launch failure is only logged and reported as a stage 3 failure; no toast is shown,
        // and checkSku has already hidden the dialog.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            String msg = billingResult.getDebugMessage();
            Log.e(TAG, "购买商品失败    code = " + responseCode + "    msg = " + msg);
            reportPayProcessEvent(3, 2,"购买商品失败    code = " + responseCode + "    msg = " + msg,"");

            return;
        }
        // OK here only means the sheet opened; the purchase outcome arrives later in
        // onPurchasesUpdated.
        Log.e(TAG, "购买商品" + skuDetails);
    }

    /**
     * Uploads one "google_pay_process" event as a JSON map of orderid, payprocess, payresult,
     * paydesc and gpaid; throughout, payresult 1 means success and 2 means failure. Example: order
     * "A1" with (2, 1, "", "") sends orderid "A1", payprocess "2", payresult "1" and empty paydesc
     * and gpaid.
     */
    private void reportPayProcessEvent(int payprocess, int payresult,String paydesc,String gpaid){
        Map<String,String> params = new HashMap<>();
        params.put("orderid", mOrderId);
        params.put("payprocess", payprocess + "");
        params.put("payresult", payresult  + "");
        params.put("paydesc", paydesc);
        params.put("gpaid", gpaid);

        LocalDataUploadUtils.uploadLocalEventToServer(activity, "google_pay_process",HttpUtils.getGson().toJson(params));
    }

    public void notifyDatas(String json,String signature, String gpaid, Boolean isRestore){
        // Stages 7 and 8 are both reported as successes before the request is sent, so they mark
        // reaching this point, not a server result.
        reportPayProcessEvent(7, 1,"",gpaid);

        //通知服务端已经发货
        ReaderParams mParams = new ReaderParams(activity);
        // Sends Play's original purchase JSON and its signature; the server reply decides nothing
        // beyond success or error.
        mParams.putExtraParams("mParsedJson", json);
        mParams.putExtraParams("mSignature", signature);
        String paramsJson = mParams.generateParamsJson();

        reportPayProcessEvent(8, 1,"",gpaid);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/pay/google-notify",
                paramsJson, true, new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        // On error the dialog is hidden, stage 9 failure is reported and the saved
                        // row is kept, so checkLocalOrder can retry it later.
                        Utils.hideLoadingDialog();
                        reportPayProcessEvent(9, 2,"",gpaid);
                        // The error text is shown only when it is non-empty.
                        if(StringUtil.isNotEmpty(error)){
                            ToastUtil.showToast(activity, error);
                        }
                    }

                    @Override
                    public void onResponse(String message) {
                        Utils.hideLoadingDialog();
                        // Any response counts as stage 9 success, with the raw message as the
                        // description; the body is not parsed.
                        reportPayProcessEvent(9, 1,message,gpaid);

                        //删除已上报的本地订单
                        if (LitePal.isExist(GooglePurchaseBean.class, "gpaId = ?",gpaid)) {
                            LitePal.deleteAll(GooglePurchaseBean.class, "gpaId = ?",gpaid);
                        }
                        //刷新数据
                        EventBus.getDefault().post(new RefreshMine(null));
                        EventBus.getDefault().post(new SubscribeSuccessEventBus());
                    }
                });
    }



    /**
     * 支付更新回调
     *
     * @param billingResult ：支付结果：成功 失败 退出
     * @param purchaseList  ： 如果支付成功返回的是商品列表
     *                      当返回 BillingResponseCode.USER_CANCELED = 1; 用户取消
     *                      当返回 BillingResponseCode.SERVICE_UNAVAILABLE= 2;  网络连接断开
     *                      当返回 BillingResponseCode.BILLING_UNAVAILABLE = 3; 该版本不支持Google Play结算应用程序编程接口
     *                      当返回 BillingResponseCode.ITEM_ALREADY_OWNED = 7; 指定的项目已经拥有
     *                      当返回 BillingResponseCode.ITEM_NOT_OWNED = 8; 指定的项目未被拥有
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                   @Nullable List<Purchase> purchaseList) {
        // Response code and message are read once and reused by the logs and reports below.
        int responseCode = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();
        Log.e(TAG, "onPurchasesUpdated：code = " + responseCode + "    msg = " + msg);
        if (purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                Log.e(TAG, "onPurchasesUpdated：" + purchase.toString());
            }
        }

        // Only OK or ITEM_ALREADY_OWNED with a non-null list takes the success branch. Example: OK
        // with a null list falls to the else branch, matches none of the named codes, and is
        // reported as a generic failure.
        if ((responseCode == BillingClient.BillingResponseCode.OK ||
                responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) && purchaseList != null) {
            Log.e(TAG, "支付成功");
            // Already owned: a stage 3 failure with the list size appended and a tip toast;
            // nothing is acknowledged here, and queryPurchases handles unacknowledged
            // subscriptions.
            if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                reportPayProcessEvent(3, 2,"You have already subscribed this product" + purchaseList.size(),"");
                ToastUtil.showToast(activity,R.string.recharge_sub_already_own_tip);

            } else {
                ToastUtil.showToast(activity,"Payment Successfully");
                for (Purchase purchase : purchaseList) {
                    // Only PURCHASED items are processed; pending ones are skipped in this
                    // callback.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        Log.e(TAG, "onPurchasesUpdated是否消费purchase.isAcknowledged()：" + purchase.isAcknowledged());
                        // Stage 3 success is reported per purchased item, with its Play order id.
                        reportPayProcessEvent(3, 1,"",purchase.getOrderId());

                        // Already acknowledged purchases are not sent to the server again here.
                        if (!purchase.isAcknowledged()) {
                            //购买成功但未确认的商品：订阅确认，其余消耗
                            if(purchase.isAutoRenewing()){
                                Log.e(TAG, "onPurchasesUpdated:我去消费了");
                                confirmRenew(purchase, true, 4);
                            }else{
                                consume(purchase, true, 4);
                            }
                        }
                    }
                }
            }
        }  else {
            // Each known failure code gets its own stage 3 description and toast; an unknown code
            // is logged with its code and message and shows the generic toast.
            if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                reportPayProcessEvent(3, 2,"Canceled Payment","");
                ToastUtil.showToast(activity,"Canceled Payment");

            } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                reportPayProcessEvent(3, 2,"Network connection is down","");
                ToastUtil.showToast(activity,"Network connection is down");

            } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                reportPayProcessEvent(3, 2,"The Google Play version is not supported","");
                ToastUtil.showToast(activity,"The Google Play version is not supported");

            } else if(responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                reportPayProcessEvent(3, 2,"Failure to consume since item is not owned","");
                ToastUtil.showToast(activity,"Failure to consume since item is not owned");

            } else {
                reportPayProcessEvent(3, 2,"购买商品失败：code = " + responseCode + "    msg = " + msg,"");

                Log.e(TAG, "支付失败：code = " + responseCode + "    msg = " + msg);
                onFail();
            }
        }
    }

    //启动 billing client
    private void connectGooglePay(String skuType, boolean isSubs) {
        // Starts the connection. A disconnect hides the dialog, reports a stage 0 failure and
        // toasts; a setup code other than OK does the same with the code and message.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Utils.hideLoadingDialog();

                reportPayProcessEvent(0, 2,"onBillingServiceDisconnected","");
                onFail();
                Log.e(TAG, "连接到GooglePay失败，请重试");
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    String msg = billingResult.getDebugMessage();
                    Log.e(TAG, "连接到GooglePay失败    code = " + responseCode + "    msg = " + msg);
                    reportPayProcessEvent(0, 2,responseCode + msg,"");

                    Utils.hideLoadingDialog();
                    onFail();
                    return;
                }

                Log.e(TAG, "连接到GooglePay成功");
                // isSubs is true only from operGooglePlayOrder, which only needs the subscription
                // query; startOrder passes false and gets the full SKU, purchase and local replay
                // sequence.
                if (isSubs) {
                    //订阅直接获取购买记录跳过检查商品信息
                    queryPurchases();
                } else {
                    // 查询商品信息
                    checkSku(skuType);
                    // 查询已购买的商品
                    queryPurchases();
                    //检测本地没有消费的商品
                    checkLocalOrder();
                }
            }
        });
    }


    /**
     * 查询Google Play里的权益
     */
    public void queryPurchases() {

        // A client that is not ready is only logged; the query below is still issued.
        if (!billingClient.isReady()) {
            Utils.printLog(TAG, "queryPurchases: BillingClient is not ready");
        }

        // Only "subs" purchases are queried. Each unacknowledged item is acknowledged when
        // auto-renewing and consumed otherwise, at stage 6 with isRestore false.
        billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                // The billing result code is not checked; an empty list is only logged.
                if (list != null && list.size() > 0) {
                    Utils.printLog(TAG, "processPurchases: " + list.size() + " purchase(s)");
                    if (list.size() > 0) {
                        for (Purchase purchase : list) {
                            if (!purchase.isAcknowledged()) {
                                if(purchase.isAutoRenewing()){
                                    confirmRenew(purchase,false, 6);
                                }else{
                                    //消耗购买成功但未确认的商品
                                    consume(purchase,false, 6);
                                }
                            }
                        }
                    }
                } else {
                    Utils.printLog(TAG, "processPurchases: with no purchases");
                }
            }
        });
    }

    /**
     * Finishes unacknowledged subscriptions outside any purchase; when no activity is held, it
     * uses AppManager's current one to build the client.
     */
    public void operGooglePlayOrder(){
        if(activity == null){
            activity = AppManager.getAppManager().currentActivity();
        }
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        // A ready client queries at once; otherwise it connects in subscription-only mode, which
        // runs queryPurchases alone after setup.
        if (billingClient.isReady()) {
            queryPurchases();
        }
        else {
            //重连Google pay
            connectGooglePay("subs", true);
        }
    }


    /**
     * Receives the SKU map, or null when the client was not ready and a connection has only just
     * been started.
     */
    public interface QueryListener {
        void queryResult(Map<String, SkuDetails> skuDetailsMap);
    }

    // 查询商品信息
    public void queryDetailsList(List<String> skuIdList, QueryListener listener) {
        // A non-empty cache is returned at once and skuIdList is ignored. Example: after a first
        // call with [a, b], a later call with [c] gets a and b back.
        if(skuDetailsMap != null && skuDetailsMap.size()>0){
            listener.queryResult(skuDetailsMap);
        }else{
            if (billingClient != null && billingClient.isReady()) {
                List<String> skuList = new ArrayList<>();
                skuList.addAll(skuIdList);
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                // Always queried as subscriptions, whatever the ids are.
                builder.setSkusList(skuList)
                        .setType("subs");

                billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     @Nullable List<SkuDetails> skuDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            Utils.printLogByE("ReaderParams","查询详情：" + Arrays.toString(skuDetailsList.toArray()) );

                            // Results are merged into the cache by SKU id; entries are added,
                            // never removed.
                            for(int i = 0; i < skuDetailsList.size(); i++){
                                SkuDetails skuDetails = skuDetailsList.get(i);
                                skuDetailsMap.put(skuDetails.getSku(),skuDetails);
                            }
                        }
                        // The listener is called even on failure, possibly with an empty map.
                        listener.queryResult(skuDetailsMap);
                    }
                });
            } else {
                // When the client is missing or not ready, it is built if needed, a connection is
                // started, and the listener gets null at once, so the caller has to query again
                // once connected.
                if(activity == null){
                    activity = AppManager.getAppManager().currentActivity();
                }
                if (billingClient == null) {
                    billingClient = BillingClient.newBuilder(activity)
                            .setListener(this)
                            .enablePendingPurchases()
                            .build();
                }
                connectOnlyGooglePay();
                listener.queryResult(null);
            }
        }
    }

    /**
     * Only builds and connects the client, with no query, so later calls can find it ready.
     */
    public void startBiling() {
        if(activity == null){
            activity = AppManager.getAppManager().currentActivity();
        }
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        connectOnlyGooglePay();
    }
    //启动 billing client
    private void connectOnlyGooglePay() {
        // Failures are only logged and reported at stage 0 with gpaid "only"; no toast is shown
        // and no dialog is touched.
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "连接到GooglePay失败，请重试");
                reportPayProcessEvent(0, 2,"onBillingServiceDisconnected","only");

            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    String msg = billingResult.getDebugMessage();
                    // A setup error reports the same description as a disconnect; the code and
                    // message appear only in the log.
                    reportPayProcessEvent(0, 2,"onBillingServiceDisconnected","only");
                    Log.e(TAG, "连接到GooglePay失败    code = " + responseCode + "    msg = " + msg);
                    return;
                }

                Log.e(TAG, "连接到GooglePay成功");
            }
        });
    }

    //检测本地没有消费商品
    private void checkLocalOrder() {
        // Replays every saved purchase row: one-time rows are consumed and auto-renew rows
        // acknowledged, at stage 5. On OK it calls notifyDatas, which deletes the row after the
        // server responds; any other result is only reported and the row stays.
        List<GooglePurchaseBean> list = (List<GooglePurchaseBean>) LitePal.findAll(GooglePurchaseBean.class);
        if (list != null) {
            for (GooglePurchaseBean bean : list) {
                if(!bean.isAutoRenew){
                    //消耗本地保存的未上报商品
                    billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(bean.getPurchaseToken()).build(),
                            new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                                    // For consumed rows, codes other than not-owned, unavailable
                                    // and OK are ignored without a report.
                                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE){
                                        reportPayProcessEvent(5, 2,"消费失败：code：" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage(),bean.getGpaId());
                                    }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                                        reportPayProcessEvent(5, 1,"",bean.getGpaId());
                                        // The row's own JSON, signature and gpaId are sent, but
                                        // the analytics below use skuId, price and mGoodID from
                                        // the current start call.
                                        notifyDatas(bean.getOriginalJson(),bean.getSignature(),bean.getGpaId(),false);

                                        if(PopManager.getInstance().mSystemSetting != null && PopManager.getInstance().mSystemSetting.getFb_buy_event_show() == 1){
                                            AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                                            Bundle params = new Bundle();
                                            params.putString("id", skuId);
                                            params.putString("purchaseType", "inapp");
                                            params.putString("fb_content", "[{\"recharge_type\": google}]");
                                            BigDecimal bigDecimal;
                                            try {
                                                bigDecimal = new BigDecimal(price);
                                            }catch (Exception e){
                                                bigDecimal = new BigDecimal("9.99");
                                            }
                                            LocalDataUploadUtils.uploadLocalYYEventToServer(activity, "purchase", mGoodID);
                                            logger.logPurchase(bigDecimal, Currency.getInstance("USD"),params);
                                        }
                                    }
                                }
                            });
                }else{
                    // Auto-renew rows are acknowledged with their saved token, then notified and
                    // logged as subscription events keyed by the saved gpaId.
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(bean.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE){
                                reportPayProcessEvent(5, 2,"消费失败：code：" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage(),bean.getGpaId());
                            }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                                reportPayProcessEvent(5, 1,"",bean.getGpaId());
                                // isRestore is false for replays, as in queryPurchases.
                                notifyDatas(bean.getOriginalJson(),bean.getSignature(),bean.getGpaId(),false);

                                String uid = DeviceIdUtil.getDeviceId(ReaderApplication.getAppContext());;

                                Bundle firebaseBundle = new Bundle();
                                firebaseBundle.putString("id", bean.getGpaId());
                                firebaseBundle.putString("uid", uid);

                                FirebaseAnalytics.getInstance(ReaderApplication.getAppContext())
                                        .logEvent("n_google_purchase_sub", firebaseBundle);


                                // Same optional purchase event and 9.99 amount fallback as the
                                // other success paths.
                                if(PopManager.getInstance().mSystemSetting != null && PopManager.getInstance().mSystemSetting.getFb_buy_event_show() == 1){
                                    AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                                    Bundle params = new Bundle();
                                    params.putString("id", skuId);
                                    params.putString("purchaseType", "inapp");
                                    params.putString("fb_content", "[{\"recharge_type\": google}]");
                                    BigDecimal bigDecimal;
                                    try {
                                        bigDecimal = new BigDecimal(price);
                                    }catch (Exception e){
                                        bigDecimal = new BigDecimal("9.99");
                                    }
                                    LocalDataUploadUtils.uploadLocalYYEventToServer(activity, "purchase", mGoodID);
                                    logger.logPurchase(bigDecimal, Currency.getInstance("USD"),params);
                                }
                            }
                        }
                    });
                }
            }
        }
    }





}
