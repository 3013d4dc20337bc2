/*
 * Shows the membership subscription center. initDatas fetches the plans from the server and swaps
 * between the content and no-network views. When the subscribe check in the system settings is on,
 * it first asks Google Play for the local prices of the Google-paid plans and writes them into the
 * plan label templates. handData then builds one page and one tab per payment channel. A tap on a
 * plan goes to PaymentUtils, and a SubscribeSuccessEventBus event closes the screen.
 */
package com.ixderen.read.novellink.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.android.billingclient.api.SkuDetails;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.adapter.MainPageAdapter;
import com.ixderen.read.novellink.bean.SubscribeDialogBean;
import com.ixderen.read.novellink.bean.SubscriptionBean;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.newreader.eventbus.SubscribeSuccessEventBus;
import com.ixderen.read.novellink.pay.GooglePayUtil;
import com.ixderen.read.novellink.pay.PaymentUtils;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.LanguageUtil;
import com.ixderen.read.novellink.utils.PopManager;
import com.ixderen.read.novellink.utils.ToastUtil;
import com.ixderen.read.novellink.utils.Utils;
import com.ixderen.read.novellink.view.LoadNoNetView;
import com.ixderen.read.novellink.view.MyViewPager;
import com.ixderen.read.novellink.view.SubscribeItemPageView;
import com.ixderen.read.novellink.view.SubscribeRadioTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.titlebar_text)
    TextView titlebar_text;
    @BindView(R.id.titlebar_back)
    LinearLayout titlebar_back;
    @BindView(R.id.dialog_all_tab)
    SubscribeRadioTabLayout dialogAllTab;
    @BindView(R.id.dialog_viewpager)
    MyViewPager dialogAllViewpager;
    @BindView(R.id.nonet)
    public LoadNoNetView noNetView;
    @BindView(R.id.layout_cont)
    public RelativeLayout relativeLayout;

    /**
     * One page per SubscriptionBean, appended by handData and handed as-is to the pager adapter.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();


    /**
     * Closes the center once a subscription succeeds; ThreadMode.MAIN delivers the event on the
     * main thread, so finish runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeSuccess(SubscribeSuccessEventBus bus){
        finish();
    }


    @Override
    public int initContentView() {
        return R.layout.activity_coins_pack;
    }

    @Override
    public void initViews() {
        titlebar_text.setText(LanguageUtil.getString(this, R.string.membership_title));
        titlebar_back.setOnClickListener(this);
        // The no-network view doubles as a retry button: a tap runs the whole load again.
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatas();
            }
        });
    }

    @Override
    public void initDatas() {
        // The loading dialog opened here is hidden again by each branch below, including the one
        // that gives up when no store prices come back.
        Utils.showLoadingDialog(this);
        ReaderParams reader = new ReaderParams(this);
        // Requests the subscribe center with the JSON built from ReaderParams; the two listener
        // methods below decide which of the two views is visible.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-host.example/pay/subscribe-center", reader.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
                // On failure the plan layout is hidden and the no-network view shown; the
                // visibility checks only skip redundant setVisibility calls.
                if (relativeLayout.getVisibility() != View.GONE)
                    relativeLayout.setVisibility(View.GONE);

                if (noNetView.getVisibility() != View.VISIBLE)
                    noNetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response) {
                // On success the two views swap back, so a retry after an error restores the plan
                // layout.
                if (relativeLayout.getVisibility() != View.VISIBLE)
                    relativeLayout.setVisibility(View.VISIBLE);
                if (noNetView.getVisibility() != View.GONE)
                    noNetView.setVisibility(View.GONE);

                // Gson can return null here, for example for an empty response, which is why bean
                // is null-checked before its list is read.
                SubscribeDialogBean bean = HttpUtils.getGson().fromJson(response, SubscribeDialogBean.class);

                // Store prices are looked up only when system settings are loaded and their
                // subscribe check is on; otherwise isDiff is false.
                boolean isDiff = PopManager.getInstance().mSystemSetting!=null ? PopManager.getInstance().mSystemSetting.isSubscribeCheck() : false;

                if (isDiff && bean != null &&bean.getList() != null){
                    SubscriptionBean googleBean = null;
                    // If several entries have pay_id 2, the last one wins, because each match
                    // overwrites googleBean.
                    for(int i = 0;i<bean.getList().size();i++){
                        SubscriptionBean subscriptionBean = bean.getList().get(i);
                        if (subscriptionBean != null){
                            if (subscriptionBean.getPay_id() == 2){//google支付
                                googleBean = subscriptionBean;
                            }
                        }
                    }

                    List<String> googleIds = googleBean != null ? googleBean.getGoogleIds() : null;
                    // Without Google ids there is nothing to price, so the plans render straight
                    // away with the server's own label text.
                    if (googleIds != null && googleIds.size() > 0){
                        // Copied into a local that is never reassigned, so the anonymous listener
                        // below can capture it.
                        SubscriptionBean googleBeanFinal = googleBean;
                        GooglePayUtil.getInstance().queryDetailsList(googleIds, new GooglePayUtil.QueryListener() {
                            @Override
                            public void queryResult(Map<String, SkuDetails> skus) {

                                // With no product details the plans can't show real prices, so the
                                // page closes through exitByGoogle instead of rendering.
                                if (skus == null || skus.size() < 1){//无
                                    Utils.hideLoadingDialog();
                                    exitByGoogle();
                                    return;
                                }
                                // Each returned product id is matched against both the one-time
                                // and the auto-renew items of the Google entry.
                                for (String key:skus.keySet()){
                                    SkuDetails skuDetails = skus.get(key);
                                    List<SubscriptionBean.SubscriptionItem> once_goods = googleBeanFinal.getOnce_goods();
                                    if (once_goods != null && once_goods.size() >0){
                                        for(int i = 0;i<once_goods.size();i++){
                                            SubscriptionBean.SubscriptionItem subscriptionItem = once_goods.get(i);
                                            if (key.equals(subscriptionItem.getGoogle_id())){//相同id
                                                // A template with two placeholders takes the
                                                // introductory price first and the regular price
                                                // second. For example, "First month %1$s, then %2$s"
                                                // with "$0.99" and "$4.99" becomes "First month
                                                // $0.99, then $4.99". If either price is empty, the
                                                // template and the replaceStr flag stay as they
                                                // were.
                                                if (subscriptionItem.getContent_label_tpl().contains("%2$s")){
                                                    if (!TextUtils.isEmpty(skuDetails.getIntroductoryPrice()) && !TextUtils.isEmpty(skuDetails.getPrice())){
                                                        subscriptionItem.setContent_label_tpl(String.format(subscriptionItem.getContent_label_tpl(),skuDetails.getIntroductoryPrice(),skuDetails.getPrice()));
                                                        subscriptionItem.setReplaceStr(true);
                                                    }
                                                }else if (subscriptionItem.getContent_label_tpl().contains("%1$s")){
                                                    if (!TextUtils.isEmpty(skuDetails.getPrice())) {
                                                        subscriptionItem.setContent_label_tpl(String.format(subscriptionItem.getContent_label_tpl(), skuDetails.getPrice()));
                                                        subscriptionItem.setReplaceStr(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Auto-renew items follow the same template rules as the
                                    // one-time items above.
                                    List<SubscriptionBean.SubscriptionItem> auto_renew_goods = googleBeanFinal.getAuto_renew_goods();
                                    if (auto_renew_goods != null && auto_renew_goods.size() > 0){
                                        for(int i = 0;i<auto_renew_goods.size();i++){
                                            SubscriptionBean.SubscriptionItem subscriptionItem = auto_renew_goods.get(i);
                                            if (key.equals(subscriptionItem.getGoogle_id())){//相同id
                                                if (subscriptionItem.getContent_label_tpl().contains("%2$s")){
                                                    if (!TextUtils.isEmpty(skuDetails.getIntroductoryPrice()) && !TextUtils.isEmpty(skuDetails.getPrice())) {
                                                        subscriptionItem.setContent_label_tpl(String.format(subscriptionItem.getContent_label_tpl(), skuDetails.getIntroductoryPrice(), skuDetails.getPrice()));
                                                        subscriptionItem.setReplaceStr(true);
                                                    }
                                                }else if (subscriptionItem.getContent_label_tpl().contains("%1$s")){
                                                    if (!TextUtils.isEmpty(skuDetails.getPrice())) {
                                                        subscriptionItem.setContent_label_tpl(String.format(subscriptionItem.getContent_label_tpl(), skuDetails.getPrice()));
                                                        subscriptionItem.setReplaceStr(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // The pages are built 500 ms later through the title view's
                                // handler, while the loading dialog is hidden at once on the next
                                // line.
                                titlebar_text.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        handData(bean);
                                    }
                                },500);
                                Utils.hideLoadingDialog();
                            }
                        });
                    }else {
                        handData(bean);
                        Utils.hideLoadingDialog();
                    }
                }else {
                    handData(bean);
                    Utils.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * 查询不到 Google 商品信息时，提示并关闭页面
     */
    final void exitByGoogle(){
        ToastUtil.showToast(this,"Google service is currently unavailable, please try again later.");
        finish();
    }

    /**
     * Turns each SubscriptionBean in the list into one page, and collects a tab title from
     * pay_title and a tab subtitle from recommend_txt.
     */
    public void handData(SubscribeDialogBean bean){
        List<SubscriptionBean> list = bean.getList();

        ArrayList<String> mTitles = new ArrayList<>();
        ArrayList<String> mContents = new ArrayList<>();

        for(int i = 0;i<list.size();i++){
            SubscriptionBean subscriptionBean = list.get(i);
            SubscribeItemPageView pageView = new SubscribeItemPageView();
            // The click listener captures this iteration's subscriptionBean, so every page pays
            // through the SubscribeType mapped from its own pay_id.
            pageView = pageView.getiniturl(false,subscriptionBean, new SubscribeItemPageView.SubscribeItemClickListener() {
                @Override
                public void itemClick(SubscriptionBean.SubscriptionItem item, PaymentUtils.SubscribeWay subscribeWay) {
                    //跳转支付
                    PaymentUtils.jumpToSubscribe(item, PaymentUtils.SubscribeType.fromId(subscriptionBean.getPay_id()),subscribeWay);
                }
            },true);
            fragments.add(pageView);

            mTitles.add(subscriptionBean.getPay_title());
            // An empty string stands in for a missing recommendation, so mContents keeps the same
            // length and index as mTitles and the pages.
            if (!TextUtils.isEmpty(subscriptionBean.getRecommend_txt())){
                mContents.add(subscriptionBean.getRecommend_txt());
            }else {
                mContents.add("");
            }
        }

        MainPageAdapter mAdapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
        dialogAllViewpager.setAdapter(mAdapter);
        dialogAllViewpager.setScanScroll(true);//可以滑动
        // The tab layout pairs titles and subtitles with pages by index; setCurrentTab(0) selects
        // the first channel.
        dialogAllTab.setViewPager(dialogAllViewpager,mTitles,mContents);
        dialogAllTab.setCurrentTab(0);
    }



    @Override
    public void onClick(View v) {
        // Only the title bar back button is routed here.
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
        }
    }
}
