/*
 * Shows subscription plans as tabbed pages inside a dialog fragment. initView reads the plan list
 * and a night flag from the arguments and themes the views for night or day. It then builds one
 * SubscribeItemPageView page per non-null plan, with tab titles and recommend texts kept in the
 * same order, and hands them to the pager and tab layout. Choosing an item dismisses the dialog
 * and starts the subscribe flow through PaymentUtils. Dismissing re-hides the system bars when the
 * current activity is a ReadActivity.
 */
package com.ixderen.read.novellink.newreader.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.adapter.MainPageAdapter;
import com.ixderen.read.novellink.bean.SubscriptionBean;
import com.ixderen.read.novellink.config.AppManager;
import com.ixderen.read.novellink.dialog.BaseDialogFragment;
import com.ixderen.read.novellink.newreader.ReadActivity;
import com.ixderen.read.novellink.pay.PaymentUtils;
import com.ixderen.read.novellink.view.MyViewPager;
import com.ixderen.read.novellink.view.SubscribeItemPageView;
import com.ixderen.read.novellink.view.SubscribeRadioTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SubscribeDialog extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * Null when the argument is absent, which leaves the dialog themed but without pages.
	 */
	List<SubscriptionBean> subscriptionBeans;
	ArrayList<Fragment> fragments = new ArrayList<>();
	SubscribeRadioTabLayout tabLayout;
	MyViewPager viewPager;
	/**
	 * Stays false when the argument is missing, because getBoolean defaults to false.
	 */
	boolean nightMode = false;

	@Override
	protected int getLayoutId() {
		return R.layout.subscribe_dialog;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {

		// If reading arguments throws, dismiss is requested but initView continues, so the theming
		// below still runs, and a null plan list then returns early.
		try {
			subscriptionBeans = getArguments().getParcelableArrayList("subscriptionBeans");
			nightMode = getArguments().getBoolean("isNightMode");
		} catch (Exception e) {
			dismiss();
		}
        View subscribe_dialog = view.findViewById(R.id.subscribe_dialog);
        ImageView subscribe_dialog_close = view.findViewById(R.id.subscribe_dialog_close);
		ImageView imageViewLeft = view.findViewById(R.id.imageview_left);
		ImageView imageViewRight = view.findViewById(R.id.imageview_right);
		LinearLayout subscribe_dialog_page = view.findViewById(R.id.subscribe_dialog_page);
		tabLayout = view.findViewById(R.id.dialog_all_tab);
	    viewPager = view.findViewById(R.id.dialog_viewpager);

		subscribe_dialog_close.setOnClickListener(this);
		// Night mode swaps the background colours, close icon and page shape; the selected state
		// carries the night flag to the two arrow images.
		if (nightMode){
			subscribe_dialog.setBackgroundColor(getContext().getResources().getColor(R.color.color_2a2c33));
			subscribe_dialog_close.setImageResource(R.mipmap.subscribe_dialog_close_night);
			imageViewLeft.setSelected(true);
			imageViewRight.setSelected(true);

			subscribe_dialog_page.setBackgroundResource(R.drawable.shape_dialog_bk_n);

		} else {
			subscribe_dialog.setBackgroundColor(getContext().getResources().getColor(R.color.color_FAFAFA));
			subscribe_dialog_close.setImageResource(R.mipmap.subscribe_dialog_close);
			imageViewLeft.setSelected(false);
			imageViewRight.setSelected(false);

			subscribe_dialog_page.setBackgroundResource(R.drawable.shape_dialog_bk);
		}
		// Without a plan list the themed dialog is left with no adapter or tabs.
		if (subscriptionBeans == null){
			return ;
		}

		ArrayList<String> tabStrings = new ArrayList<>();
		ArrayList<String> recommendStrings = new ArrayList<>();
		// Null plans are skipped in all three lists at once, so pages, titles and recommend texts
		// stay index-aligned; for example [A, null, B] yields two tabs, A then B.
		for (int i =0;i<subscriptionBeans.size();i++){
			final SubscriptionBean item = subscriptionBeans.get(i);
			if (item != null){
				SubscribeItemPageView fragment = new SubscribeItemPageView();
				// The listener captures this page's plan, so the pay type passed on comes from the
				// plan whose page was tapped.
				fragment = SubscribeItemPageView.getiniturl(nightMode, item, new SubscribeItemPageView.SubscribeItemClickListener() {
					@Override
					public void itemClick(SubscriptionBean.SubscriptionItem subscriptionItem, PaymentUtils.SubscribeWay way) {
						// The dialog closes before the subscribe flow starts.
						dismiss();
						PaymentUtils.jumpToSubscribe(subscriptionItem, PaymentUtils.SubscribeType.fromId(item.getPay_id()), way);
					}
				}, false);
				fragments.add(fragment);
				tabStrings.add(item.getPay_title());
				// A null or empty recommend text becomes an empty string so the list keeps one
				// entry per tab.
				if (TextUtils.isEmpty(item.getRecommend_txt())){
					recommendStrings.add("");
				} else {
					recommendStrings.add(item.getRecommend_txt());
				}
			}
		}

		// The child fragment manager ties the page fragments to this dialog's lifecycle rather
		// than the host activity's.
		MainPageAdapter adapter = new MainPageAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setScanScroll(true);
		tabLayout.setViewPager(viewPager, tabStrings,recommendStrings);

		tabLayout.setCurrentTab(0);

	}


	@Override
	public void onClick(View v) {

		// Only the close button registers this listener, so any other id falls through without
		// effect.
		switch (v.getId()) {
			case R.id.subscribe_dialog_close:
				dismiss();
				break;
		}
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		super.onDismiss(dialog);
		// The current activity comes from AppManager; only the reader screen gets its bars hidden
		// again, with dark status-bar font and navigation icons.
		Activity activity = AppManager.getAppManager().currentActivity();
		if (activity instanceof ReadActivity) {
			ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
		}
	}

	/**
	 * Callback contract that receives the dialog along with the chosen item, its pay type and the
	 * subscribe way.
	 */
	public interface SubscribeDialogListener {

		void onItemClick(final SubscribeDialog dialog, SubscriptionBean.SubscriptionItem item, PaymentUtils.SubscribeType type, PaymentUtils.SubscribeWay way);
	}
}
