/*
 * Shows the user's account page: nickname and avatar, VIP state, the subscribe entry, a feedback
 * red dot and links to other screens. onStart asks the server for the red-point state and the user
 * center data. The user reply is stored in mUserInfo and drawn by initInfo, and the red-point
 * reply is applied by initReadPoint. The fragment is registered with EventBus from onCreate to
 * onDestroy, so RefreshMine events reload user data without the loading dialog, and
 * SystemSettingUpdated events re-check the like-our-page row. Clicks on the bound views go through
 * one onClick switch.
 */
package com.ixderen.read.novellink.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.AboutUsActivity;
import com.ixderen.read.novellink.activity.FeedBackPostActivity;
import com.ixderen.read.novellink.activity.ReadingHistoryActivity;
import com.ixderen.read.novellink.activity.SubscribeActivity;
import com.ixderen.read.novellink.activity.UserInfoActivity;
import com.ixderen.read.novellink.activity.UserLoginActivity;
import com.ixderen.read.novellink.bean.ReadPointBean;
import com.ixderen.read.novellink.bean.UserInfoItem;
import com.ixderen.read.novellink.eventbus.RefreshMine;
import com.ixderen.read.novellink.eventbus.SystemSettingUpdated;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.newreader.manager.SubscribeDialogManager;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.PopManager;
import com.ixderen.read.novellink.utils.StringUtil;
import com.ixderen.read.novellink.utils.Utils;
import com.ixderen.read.novellink.view.GlideImageLoader;
import com.zyyoona7.popup.EasyPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineNewFragment extends BaseButterKnifeFragment {

    @BindView(R.id.fragment_mine_user_info_avatar)
    ImageView fragmentMineUserInfoAvatar;
    @BindView(R.id.fragment_mine_user_info_nickname)
    TextView fragmentMineUserInfoNickname;
    @BindView(R.id.fragment_mine_user_id)
    TextView fragment_mineUser_id;
    @BindView(R.id.fragment_mine_login_id)
    TextView fragment_mine_login_id;
    @BindView(R.id.fragment_mine_user_info_tasklayout_set)
    LinearLayout fragmentMineUserInfoTasklayoutSet;
    @BindView(R.id.fragment_mine_user_info_paylayout)
    LinearLayout fragmentMineUserInfoPaylayout;
    //阅读历史
    @BindView(R.id.fragment_mine_reading_history)
    LinearLayout fragmentMineReadingHistory;

    @BindView(R.id.image_view_vip)
    ImageView imageViewVip;
    @BindView(R.id.img_store)
    TextView imgStore;
    @BindView(R.id.feedback_indicator)
    ImageView feedbackIndicator;

    @BindView(R.id.subscribe_ll)
    LinearLayout subscribeLl;
    @BindView(R.id.subscribe_text)
    TextView subscribeText;
    @BindView(R.id.mine_bg)
    LinearLayout mineBg;
    @BindView(R.id.like_our_page)
    LinearLayout likeOurPage;
    @BindView(R.id.to_ugc_writer)
    LinearLayout toUgcWriter;
    @BindView(R.id.setting_ll) LinearLayout settingLl;
    @BindView(R.id.like_our_page_line)
    View likeOurPageView;

    @BindView(R.id.name_ll) LinearLayout nameLl;
    @BindView(R.id.layout_skip) LinearLayout layoutSkip;

    /**
     * Last parsed user center reply; it is set only in refreshData and read by initInfo, which
     * expects it to be non-null.
     */
    private UserInfoItem mUserInfo;
    /**
     * Created on first need in initInfo and reused for later shows.
     */
    private EasyPopup easyPopup;

    /**
     * Mirrors setUserVisibleHint; initInfo shows the login hint popup only while it is true.
     */
    private boolean isFragmentShow = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_mine_new;
    }

    /**
     * Draws mUserInfo into the views, so it must run after refreshData has stored a reply. The
     * login button is hidden when the account is bound to a third party or user_vip is 1, and is
     * shown otherwise.
     */
    public void initInfo() {


        if(mUserInfo.getIs_bind_third() == 1||mUserInfo.getSubscribe().getUser_vip()==1){
            fragment_mine_login_id.setVisibility(View.GONE);
        }else {
            fragment_mine_login_id.setVisibility(View.VISIBLE);
        }

        String nickname = mUserInfo.getNickname();
        fragmentMineUserInfoNickname.setText(nickname);
        String avatar = mUserInfo.getAvatar();
        if (StringUtil.isNotEmpty(avatar)) {
            GlideImageLoader.setHeadImage(activity, avatar, fragmentMineUserInfoAvatar);
        } else {
            fragmentMineUserInfoAvatar.setImageResource(R.mipmap.icon_def_head);
        }


        // The expiry date is shown only when end_time is non-empty and is_show is not 1; in every
        // other case the same label reads VIP not activated. Both cases keep the label visible
        // with the same background.
        if(StringUtil.isNotEmpty(mUserInfo.getSubscribe().getEnd_time()) && 1 != mUserInfo.getSubscribe().getIs_show()){
            fragment_mineUser_id.setVisibility(View.VISIBLE);
            fragment_mineUser_id.setText("Expire Date: "+mUserInfo.getSubscribe().getEnd_time());
            fragment_mineUser_id.setBackgroundResource(R.drawable.shape_round_white);

        }else {
            fragment_mineUser_id.setText("VIP not activated");
            fragment_mineUser_id.setBackgroundResource(R.drawable.shape_round_white);
            fragment_mineUser_id.setVisibility(View.VISIBLE);
        }

        // is_show 1 shows the subscribe row and deselects the VIP icon; any other value hides the
        // row and selects the icon.
        if (1 == mUserInfo.getSubscribe().getIs_show()) {
            imageViewVip.setSelected(false);
            subscribeLl.setVisibility(View.VISIBLE);

        } else {
            imageViewVip.setSelected(true);
            subscribeLl.setVisibility(View.GONE);


        }
        imgStore.setText("Subscribe");
        subscribeText.setText(mUserInfo.getSubscribe().getContent());

        // The like-our-page row and its divider appear only when the shared system setting holds a
        // non-empty link; systemSettingUpdate repeats this same check when settings change.
        ReadPointBean.SystemSetting mSystemSetting = PopManager.getInstance().mSystemSetting;
        if (mSystemSetting != null && StringUtil.isNotEmpty(mSystemSetting.getLike_our_page())) {
            likeOurPage.setVisibility(View.VISIBLE);
            likeOurPageView.setVisibility(View.VISIBLE);
        } else {
            likeOurPage.setVisibility(View.GONE);
            likeOurPageView.setVisibility(View.GONE);
        }

        // The login hint popup appears only when the login button is visible and the fragment is
        // marked visible to the user. It is dismissed 3000 ms later by a task posted on the
        // button.
        if (fragment_mine_login_id.getVisibility() == View.VISIBLE && isFragmentShow) {
            if (easyPopup == null) {
                easyPopup = EasyPopup.create()
                        .setContentView(getContext(), R.layout.view_pop_login)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(false)
                        .apply();
            }
            if (easyPopup != null) {
                easyPopup.showAsDropDown(fragment_mine_login_id);
                fragment_mine_login_id.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        easyPopup.dismiss();
                    }
                },3000);
            }
        }



    }

    /**
     * The transition is set right after startActivity so that it applies to this launch of the
     * login screen.
     */
    public void skipToUserLoginPage() {
        startActivity(new Intent(activity, UserLoginActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_no);
    }


    /**
     * One handler serves all bound click targets. The avatar and the name row both open the
     * profile screen, and the store button and the skip layout share the subscribe flow.
     */
    @OnClick({R.id.fragment_mine_login_id, R.id.fragment_mine_reading_history, R.id.fragment_mine_user_info_tasklayout_set, R.id
            .setting_ll, R.id.fragment_mine_user_info_avatar, R.id.img_store, R.id.like_our_page,R.id.to_ugc_writer,
            R.id.name_ll, R.id.layout_skip})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.fragment_mine_login_id:
                skipToUserLoginPage();
                break;
            case R.id.fragment_mine_user_info_avatar:
            case R.id.name_ll:
                intent.setClass(activity, UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_mine_user_info_tasklayout_set:
                intent.setClass(activity, FeedBackPostActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_mine_reading_history:
                intent.setClass(activity, ReadingHistoryActivity.class);
                startActivity(intent);
                break;

            case R.id.setting_ll:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.img_store:
            case R.id.layout_skip:
                // The subscribe screen opens only when system settings exist and have subscribe
                // check on; in every other case the subscribe dialog is shown instead.
                if (PopManager.getInstance().mSystemSetting != null) {
                    if (PopManager.getInstance().mSystemSetting.isSubscribeCheck()) {
                        startActivity(new Intent(activity, SubscribeActivity.class));
                    }else {
                        SubscribeDialogManager.getInstance().mineShowSubscribeDialog(activity.getSupportFragmentManager());
                    }
                }else {
                    SubscribeDialogManager.getInstance().mineShowSubscribeDialog(activity.getSupportFragmentManager());

                }

                break;
            case  R.id.like_our_page:
                // Opens the configured like-our-page link in any app that handles VIEW; the row is
                // visible only when that link is non-empty.
                Uri uri_id = Uri.parse(PopManager.getInstance().mSystemSetting.getLike_our_page());
                startActivity(new Intent("android.intent.action.VIEW", uri_id));
                break;
            case  R.id.to_ugc_writer:
                // The writer page uses a fixed URL rather than a server setting.
                Uri uri_writer = Uri.parse("https://ugc.bookapp.example/#/writer-welfare");
                startActivity(new Intent("android.intent.action.VIEW", uri_writer));
                break;

        }
    }


    /**
     * Delivered on the main thread, so refreshData can update views; the reload runs without the
     * loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshMine refresh) {
        refreshData(false);
    }

    /**
     * Re-reads the shared system setting and applies the same visibility rule as initInfo, without
     * a server request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemSettingUpdate(SystemSettingUpdated systemSettingUpdated) {
        ReadPointBean.SystemSetting mSystemSetting = PopManager.getInstance().mSystemSetting;
        if (mSystemSetting != null && StringUtil.isNotEmpty(mSystemSetting.getLike_our_page())) {
            likeOurPage.setVisibility(View.VISIBLE);
            likeOurPageView.setVisibility(View.VISIBLE);
        } else {
            likeOurPage.setVisibility(View.GONE);
            likeOurPageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so events are received for as long as the
        // fragment exists, whether or not it is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * feedback_status 0 shows the feedback red dot. Any other value hides it; an empty answer
     * leaves it as it is.
     */
    public void initReadPoint(String msgBack) {
        // A null parse result returns before any view is changed.
        ReadPointBean mReadPointData = HttpUtils.getGson().fromJson(msgBack, ReadPointBean.class);
        if (mReadPointData == null) {
            return;
        }
        int feedbackStatus = mReadPointData.getFeedback_status();
        mReadPointData.getTask_status();

        if (feedbackStatus == 0) {
            feedbackIndicator.setVisibility(View.VISIBLE);
        } else {
            feedbackIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Sends only the common reader parameters; errors are ignored, so the red dot keeps its last
     * state.
     */
    public void requestReadPoint() {
        String url = "https://api.bookapp.example/message/user-red-point";
        ReaderParams params = new ReaderParams(getActivity());
        String paramsJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3(url, paramsJson, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String errMsg) {

            }

            @Override
            public void onResponse(String response) {
                initReadPoint(response);
            }
        });

    }

    /**
     * Runs on every start, so returning to this page reloads both the red dot and the user data,
     * the latter with the loading dialog.
     */
    @Override
    public void onStart() {
        super.onStart();

        requestReadPoint();
        refreshData(true);
    }

    /**
     * The loading dialog is shown here only when isShowLoad is true. It is hidden on a network
     * error and on any response. An empty response leaves mUserInfo and the views unchanged.
     */
    public void refreshData(boolean isShowLoad) {
        if (isShowLoad) {
            Utils.showLoadingDialog(activity);
        }
        String url = "https://api.bookapp.example/user/center";
        ReaderParams params = new ReaderParams(getActivity());
        String paramsJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3(url, paramsJson, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String errMsg) {
                if (isShowLoad) {
                    Utils.hideLoadingDialog();
                }
            }

            @Override
            public void onResponse(String response) {
                if(TextUtils.isEmpty(response)){
                    if (isShowLoad) {
                        Utils.hideLoadingDialog();
                    }
                    return;
                }
                // The parsed reply replaces mUserInfo before initInfo reads it. Whatever is_show
                // holds, the dialog is hidden before initInfo redraws the page.
                mUserInfo = HttpUtils.getGson().fromJson(response, UserInfoItem.class);
                if (1 != mUserInfo.getSubscribe().getIs_show()) {
                    if (isShowLoad) {
                        Utils.hideLoadingDialog();
                    }
                    initInfo();
                } else {
                    if (isShowLoad) {
                        Utils.hideLoadingDialog();
                    }
                    initInfo();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the super call; only initInfo reads it, when it decides whether to show
        // the login popup.
        isFragmentShow = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }
}
