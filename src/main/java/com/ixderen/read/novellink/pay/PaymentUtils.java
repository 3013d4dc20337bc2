/*
 * Starts a subscription purchase for a chosen item through one of three payment channels.
 * jumpToSubscribe takes the current activity from AppManager and hands Google purchases to
 * GooglePayUtil. It sends PayPal and Stripe to jumpToPayapl, then logs events through
 * LocalDataUploadUtils. jumpToPayapl asks the server for a checkout URL, keyed by goods id and
 * channel number, and opens that URL in WebViewActivity.
 */
package com.ixderen.read.novellink.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.WebViewActivity;
import com.ixderen.read.novellink.bean.SubscriptionBean;
import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.config.ReaderApplication;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.LanguageUtil;
import com.ixderen.read.novellink.utils.LocalDataUploadUtils;
import com.ixderen.read.novellink.utils.ToastUtil;
import com.ixderen.read.novellink.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentUtils {

    /**
     * Each constant carries the numeric channel id that is sent to the server as pay_type.
     */
    public enum SubscribeType {

        PAYPAL(1),
        GOOGLE(2),
        STRIPE(9);

        private final int mValue;

        SubscribeType(int value) {
            mValue = value;
        }

        /**
         * Searches the constants in order, and any id without a match falls back to GOOGLE:
         * fromId(9) gives STRIPE, but fromId(3) gives GOOGLE.
         */
        public static SubscribeType fromId(int id) {
            for (SubscribeType type : values()) {
                if (type.id() == id) return type;
            }
            return GOOGLE;
        }

        public int id() {
            return mValue;
        }
    }

    public enum SubscribeWay {
        AUTORENEW,
        NONAUTORENEW
    }

    /**
     * The switch covers all three constants, so every call logs order_pop_click_item inside its
     * branch and add_to_cart after the switch.
     */
    public static void jumpToSubscribe(SubscriptionBean.SubscriptionItem subscribeOptionsBean, SubscribeType payType, SubscribeWay way) {
        Activity activity = AppManager.getAppManager().currentActivity();
        switch (payType) {
            case GOOGLE:
                // Google Play needs the store product id from getGoogle_id in addition to the
                // server goods id and price, and the subscribe way is passed along.
                GooglePayUtil.getInstance().start(activity, subscribeOptionsBean.getGoogle_id(), subscribeOptionsBean.getGoods_id(), subscribeOptionsBean.getGoods_price(), way);
                LocalDataUploadUtils.uploadDeeplink(activity, "order_pop_click_item", subscribeOptionsBean.getGoods_id());
                break;

            case PAYPAL:
            // PayPal and Stripe share one server endpoint, and only the pay_type value sent
            // differs.
            case STRIPE:
                jumpToPayapl(subscribeOptionsBean.getGoods_id(), subscribeOptionsBean.getGoods_price(), way, payType);
                LocalDataUploadUtils.uploadDeeplink(activity, "order_pop_click_item", subscribeOptionsBean.getGoods_id());
                break;
        }
        LocalDataUploadUtils.uploadLocalYYEventToServer(activity, "add_to_cart", subscribeOptionsBean.getGoods_id());
    }

    /**
     * goodPriceID receives the item's goods price from the caller and is only forwarded to the web
     * view as the "price" extra.
     */
    private static void jumpToPayapl(String goods_id, String goodPriceID, SubscribeWay way, SubscribeType payType) {
        Activity activity = AppManager.getAppManager().currentActivity();
        // The loading dialog shown here is hidden in both listener callbacks, on error and on
        // success.
        Utils.showRechargeDialog(activity);//显示加载动画
        ReaderParams readerParams = new ReaderParams(ReaderApplication.getAppContext());
        readerParams.putExtraParams("goods_id", goods_id);
        // The channel id is sent as a string: STRIPE gives "9" and PAYPAL gives "1".
        readerParams.putExtraParams("pay_type", payType.id() + "");
        String json = readerParams.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookstore.example/pay/paypal-sub", json, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
                // The current activity is looked up again at callback time rather than captured
                // before the request.
                Activity context = AppManager.getAppManager().currentActivity();
                String localNonet = LanguageUtil.getString(context, R.string.payment_faild);
                // An empty error or the HttpUtils.NO_NET marker shows the localized payment_faild
                // text, and any other error text is shown as it came.
                ToastUtil.showToast(context, TextUtils.isEmpty(error) || error.equals(HttpUtils.NO_NET) ? localNonet : error);
            }

            @Override
            public void onResponse(String response) throws JSONException {
                Utils.hideLoadingDialog();
                Activity context = AppManager.getAppManager().currentActivity();
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when "url" is absent, which leaves onResponse
                // through its throws clause before any activity starts.
                String url = jsonObject.getString("url");
                Intent mIntent = new Intent(context, WebViewActivity.class);
                // WebViewActivity receives the checkout URL under "result" and the goods price
                // under "price".
                mIntent.putExtra("result", url);
                mIntent.putExtra("price", goodPriceID);
                context.startActivity(mIntent);
            }
        });
    }

}
