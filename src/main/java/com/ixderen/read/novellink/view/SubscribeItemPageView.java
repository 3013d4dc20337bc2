/*
 * Hosts the subscription purchase page inside a fragment: the static factory stores the night-mode
 * flag, the goods data, the click listener and the tip-mode flag, then onViewCreated runs
 * initViews. initViews switches between the tip container and the popup layout, picks day or night
 * colors, and fills two RecyclerViews from the SubscriptionBean. One-time goods go into a vertical
 * list, and the list of all goods goes into a horizontal one. A tap in either list reaches the
 * SubscribeItemClickListener along with the SubscribeWay of its list. The @BindView fields are
 * filled from the inflated layout by SubscribeItemPageView_ViewBinding.
 */
package com.ixderen.read.novellink.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.FeedBackPostActivity;
import com.ixderen.read.novellink.activity.WebViewActivity;
import com.ixderen.read.novellink.bean.SubscriptionBean;
import com.ixderen.read.novellink.fragment.BaseButterKnifeFragment;
import com.ixderen.read.novellink.pay.PaymentUtils;
import com.ixderen.read.novellink.utils.ImageUtil;
import com.ixderen.read.novellink.utils.LanguageUtil;

public class SubscribeItemPageView extends BaseButterKnifeFragment {

    /**
     * Chooses between the two color sets in initViews and is passed to both adapters. In tip mode
     * initViews overwrites it with false.
     */
    private boolean              isNightMode;
    @BindView (R.id.norenew_layout)
    public LinearLayout          nonRenewLayout;
    @BindView (R.id.norenew_tip)
    public TextView              norenewTipText;
    @BindView (R.id.once_vip_recycler)
    public RecyclerView          onceRecycler;
    @BindView (R.id.autorenew_tip)
    public TextView              autorenewTipText;
    @BindView (R.id.renew_layout)
    public LinearLayout          renewLayout;
    @BindView (R.id.auto_subscribe_recycler)
    public RecyclerView          autoRecycler;
    @BindView (R.id.text_tip_container)
    public LinearLayout          tipContainer;
    @BindView (R.id.text)
    public TextView              htmlText;
    @BindView (R.id.tip_pop_sub)
    public LinearLayout          layoutPop;
    @BindView (R.id.textview_vip1)
    public TextView              textViewVip1;
    @BindView (R.id.textview_vip2)
    public TextView              textViewVip2;
    @BindView (R.id.textview_vip3)
    public TextView              textViewVip3;
    @BindView (R.id.textview_vip4)
    public TextView              textViewVip4;
    /**
     * May be null; every adapter callback checks it before forwarding a tap.
     */
    private SubscribeItemClickListener
                                 listener;
    /**
     * When null, initViews still sets visibility and colors but builds no lists.
     */
    private SubscriptionBean     subscriptionBean;
    /**
     * Selects the tip text or the popup layout, and selects which SubscribeItemAdapter constructor
     * builds the auto list.
     */
    private boolean              isShowTipView = false;


    /**
     * Receives NONAUTORENEW for taps in the one-time list and AUTORENEW for taps in the all-goods
     * list.
     */
    public interface SubscribeItemClickListener {
        void itemClick (SubscriptionBean.SubscriptionItem item, PaymentUtils.SubscribeWay subscribeWay);
    }

    /**
     * Assigns the fields directly on the new instance, so they must be set before the fragment's
     * view is created and initViews reads them.
     */
    public static SubscribeItemPageView getiniturl(boolean isNightMode, SubscriptionBean subscriptionBean, SubscribeItemClickListener listener, boolean isShowTipView) {
        SubscribeItemPageView itemPageView = new SubscribeItemPageView();
        itemPageView.isNightMode       = isNightMode;
        itemPageView.subscriptionBean  = subscriptionBean;
        itemPageView.listener          = listener;
        itemPageView.isShowTipView     = isShowTipView;
        return itemPageView;
    }

    @Override
    public int initContentView () {
        // Supplies the layout whose ids are resolved in SubscribeItemPageView_ViewBinding.
        return R.layout.subscribe_recharge_item_page;
    }

    /**
     * Turns three fixed English phrases in the localized notice into links. Feedback opens
     * FeedBackPostActivity, and the two policy phrases open WebViewActivity with the page address
     * in the "result" extra. Because the phrases are literals, the string resolved for the current
     * language has to contain each of them exactly.
     */
    private void initTipView() {
        String string = LanguageUtil.getString(activity, R.string.nots);
        SpannableString span = new SpannableString(string);
        span = setClickableSpan(span, "Feedback.", v -> startActivity(new Intent(activity, FeedBackPostActivity.class)));
        span = setClickableSpan(span, "Privacy Policy", v -> startActivity(new Intent(activity, WebViewActivity.class).putExtra("result", "https://api.readerapp.example/site/privacy")));
        span = setClickableSpan(span, "Terms of Use", v -> startActivity(new Intent(activity, WebViewActivity.class).putExtra("result", "https://api.readerapp.example/site/termofuse")));
        htmlText.setText(span);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // the links would not react.
        htmlText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Underlines, colors and makes clickable the first occurrence of targetText, matched
     * case-sensitively. The phrase must appear in the string; later occurrences stay plain. Spans
     * are added to the given object, which is also returned. For example, "Terms of Use" found at
     * index 40 gives start 40 and end 52.
     */
    private SpannableString setClickableSpan(SpannableString spannedString, String targetText, View.OnClickListener listener){
        // indexOf gives the first match only. Its result is used directly as the span start.
        int start = spannedString.toString().indexOf(targetText);
        int end = start + targetText.length();
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spannedString.setSpan(underlineSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Adapts the plain View.OnClickListener to the ClickableSpan callback that
        // LinkMovementMethod invokes.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick (@NonNull View widget) {
                listener.onClick(widget);
            }
        };
        spannedString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF36B1));
        spannedString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannedString;
    }

    /**
     * Visibility and colors are set before the null check on subscriptionBean, so the page is
     * styled even without data.
     */
    public void initViews () {
        if (this.isShowTipView) {
            // Tip mode always uses the day palette, and this value also reaches both adapters
            // below.
            this.isNightMode = false;
            layoutPop.setVisibility(View.GONE);
            tipContainer.setVisibility(View.VISIBLE);
            initTipView();
        } else {
            tipContainer.setVisibility(View.GONE);
            layoutPop.setVisibility(View.VISIBLE);
        }
        if (isNightMode) {
            textViewVip1.setTextColor(getResources().getColor(R.color.color_90_ffffff));
            textViewVip2.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            textViewVip3.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            textViewVip4.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            norenewTipText.setTextColor(getResources().getColor(R.color.color_bbffffff));
            autorenewTipText.setTextColor(getResources().getColor(R.color.color_bbffffff));
        } else {
            textViewVip1.setTextColor(getResources().getColor(R.color.color_000000));
            textViewVip2.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewVip3.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewVip4.setTextColor(getResources().getColor(R.color.color_7b7c80));
            norenewTipText.setTextColor(getResources().getColor(R.color.black));
            autorenewTipText.setTextColor(getResources().getColor(R.color.black));
        }
        // Without data, neither RecyclerView gets an adapter or a layout manager.
        if (subscriptionBean == null) return;
        // The one-time list is built only when getOnce_goods() is non-null and has at least one
        // item.
        if (subscriptionBean.getOnce_goods() != null && subscriptionBean.getOnce_goods().size() > 0) {
            nonRenewLayout.setVisibility(View.GONE);
            SubscribeItemAdapter onceAdapter = new SubscribeItemAdapter(isNightMode, subscriptionBean.getOnce_goods(), new SubscribeItemAdapter.OnClickListener() {
                @Override
                public void onClick (SubscriptionBean.SubscriptionItem item) {
                    if (listener != null) {
                        listener.itemClick(item, PaymentUtils.SubscribeWay.NONAUTORENEW);
                    }
                }
            });
            LinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(activity);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            onceRecycler.setLayoutManager(linearLayoutManager);
            // Spacing of 12 dp is converted to pixels for the current screen density.
            onceRecycler.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(activity, 12f)));
            onceRecycler.setAdapter(onceAdapter);
        } else {
            nonRenewLayout.setVisibility(View.GONE);
        }

        // Both branches list getAllGoods() and report AUTORENEW. They differ only in the
        // constructor, and the else branch passes isShowTipView, which is always false there.
        SubscribeItemAdapter autoAdapter;
        if (isShowTipView) {
            autoAdapter = new SubscribeItemAdapter(isNightMode, subscriptionBean.getAllGoods(), new SubscribeItemAdapter.OnClickListener() {
                @Override
                public void onClick (SubscriptionBean.SubscriptionItem item) {
                    if (listener != null) {
                        listener.itemClick(item, PaymentUtils.SubscribeWay.AUTORENEW);
                    }
                }
            });
        } else {
            autoAdapter = new SubscribeItemAdapter(isShowTipView, isNightMode, subscriptionBean.getAllGoods(), new SubscribeItemAdapter.OnClickListener() {
                @Override
                public void onClick (SubscriptionBean.SubscriptionItem item) {
                    if (listener != null) {
                        listener.itemClick(item, PaymentUtils.SubscribeWay.AUTORENEW);
                    }
                }
            });
        }
        LinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(activity);
        // The all-goods list scrolls sideways, unlike the vertical one-time list.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        autoRecycler.setLayoutManager(linearLayoutManager);
        autoRecycler.setAdapter(autoAdapter);

    }

    @Override
    public void onViewCreated (@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews reads the bound view fields, so it runs here, once the view hierarchy exists.
        initViews();
    }

}
