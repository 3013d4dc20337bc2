/*
 * Login screen that offers Facebook and Google sign-in and links to the terms and privacy pages.
 * initData creates the Facebook CallbackManager and a UserInfoPresenter that takes this activity
 * as its UserInfoUI, initView finds the views, and initListener routes their clicks to
 * onViewClick. Sign-in and account switching are left to the presenter. Through the UserInfoUI
 * callbacks bindOperData and finishSelf, a switch can be confirmed or the screen closed. Each
 * close path plays the translate_dialog_out exit animation.
 */
package com.ixderen.read.novellink.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.CallbackManager;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.bean.UserInfoItem;
import com.ixderen.read.novellink.presenter.UserInfoPresenter;
import com.ixderen.read.novellink.presenter.ui.UserInfoUI;
import com.ixderen.read.novellink.utils.QMUIStatusBarHelper;
import com.ixderen.read.novellink.view.BaseAlertDialog;

/**
 * 用户登录弹框负责
 *
 */
public class UserLoginActivity extends ixderen.read.lib_common.activity.BaseActivity implements UserInfoUI {

    public static final int RC_BIND_IN = 0x433;
    public static final int RC_SIGN_IN = 0x434;

    private ImageView imageViewIcon;
    private ImageView imageViewClosed;
    private ConstraintLayout layoutFaceBook;
    private ConstraintLayout layoutGoogle;

    private TextView textViewTerms;
    private TextView textViewPolicy;

    private CallbackManager callbackManager;
    private UserInfoPresenter presenter;

    private BaseAlertDialog alertDialog;
    private String switchType;

    private int appTheme;

    @Override
    protected int initContentView(int appTheme) {
        // The app theme from the base class is kept. Here it only picks the terms and privacy
        // URLs below.
        this.appTheme = appTheme;

        // The status bar is made translucent before the layout id is returned, which fits
        // hasStatusBarPadding returning false below.
        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        return R.layout.activity_userlogin_fornovel;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void setThemeColor(int color) {
        super.setThemeColor(color);
    }

    @Override
    protected boolean hasStatusBarPadding() {
        return false;
    }

    @Override
    protected void initData() {
        // The manager is created here and read back through getCallbackManager, so it is null
        // until initData has run.
        callbackManager = CallbackManager.Factory.create();
        presenter = new UserInfoPresenter(this);
    }

    @Override
    protected void initView() {
        imageViewIcon = findViewById(R.id.imageview_icon);
        imageViewClosed = findViewById(R.id.imageview_closed);
        layoutFaceBook = findViewById(R.id.layout_facebook);
        layoutGoogle = findViewById(R.id.layout_google);
        textViewTerms = findViewById(R.id.text_agree_desc2_one);
        textViewPolicy = findViewById(R.id.text_agree_desc2_three);
    }

    @Override
    protected void initListener() {
        super.initListener();
        imageViewClosed.setOnClickListener(this);
        layoutFaceBook.setOnClickListener(this);
        layoutGoogle.setOnClickListener(this);

        textViewTerms.setOnClickListener(this);
        textViewPolicy.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        int vid = v.getId();
        if (vid == R.id.imageview_closed) {
            finish();
            // overridePendingTransition has to follow finish directly to replace the default exit
            // animation.
            overridePendingTransition(0, R.anim.translate_dialog_out);
        }else if (vid == R.id.layout_facebook) {
            // Argument 2 is the plain login path; bindOperData's confirm passes 1 for a switch.
            presenter.loginFB(2); // 点击登录
        }else if (vid == R.id.layout_google) {
            presenter.loginGoogle(2); // 点击登录
        }else if (vid == R.id.text_agree_desc2_one) {
            skipToWebPage(getTermsUrl()); // 点击跳转
        }else if (vid == R.id.text_agree_desc2_three) {
            skipToWebPage(getPolicyUrl()); // 点击跳转
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The Facebook manager sees every result first, whatever the request code, before the base
        // class handles it.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 111 triggers a fresh user info load from the server.
        if (requestCode == 111) {
            presenter.requestUserInfoFromServer(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the back-key exit uses the same animation as the close button.
        overridePendingTransition(0, R.anim.translate_dialog_out);
    }

    /**
     * 跳转网站
     *
     * @param url
     */
    private void skipToWebPage(String url) {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        // WebViewActivity receives the page address under the extra key "result".
        intent.putExtra("result", url);
        startActivity(intent);
    }

    @Override
    public void setUserInfo(UserInfoItem item) {
    }

    @Override
    public void setUserPhoto(String photo) {
        // 无效回调

    }

    @Override
    public void bindOperData(String type, String nickname, String oldNickname) {
        String platform = "Facebook";
        // Any type other than "331" or "332" keeps the Facebook label.
        if ("331".equals(type)) {
            platform = "Facebook";
        }else if ("332".equals(type)) {
            platform = "Google";
        }

        // The dialog is created once and reused. Its content is set again on each show, and confirm
        // reads the type of the latest call.
        switchType = type;
        if (alertDialog == null) {
            alertDialog = new BaseAlertDialog(this, 5, "Tips",
                    "", new BaseAlertDialog.OnListener() {
                @Override
                public void onConfirm() {
                    // Confirm repeats the login in switch mode for the type stored by the latest
                    // call; anything other than "331" goes to Google.
                    if ("331".equals(switchType)) {
                        presenter.loginFB(1); // 点击切换
                    }else {
                        presenter.loginGoogle(1); // 点击切换
                    }
                }

                @Override
                public void onCacel() {

                }
            });
        }

        // Nothing is shown while the dialog is already open or the activity is finishing.
        if (alertDialog != null && !alertDialog.isShowing() && !isFinishing()) {
            final String shownPlatform = platform;
            
            // The listener is replaced on each call, so the content applied at show time uses this
            // call's platform and nicknames.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    alertDialog.setSwitchContent(shownPlatform, nickname, oldNickname);
                }
            });

            alertDialog.show();
        }
    }

    @Override
    public void finishSelf() {
        finish();
        overridePendingTransition(0, R.anim.translate_dialog_out);
    }

    /**
     * Themes 2, 3 and 4 each get their own privacy page; any other value falls back to the default
     * host.
     */
    private String getPolicyUrl() {
        if (appTheme == 3) {
            return "https://api.partner-site.example/site/BrandB/privacy";
        }

        if (appTheme == 4) {
            return "https://api.partner-site.example/site/BrandC/privacy";
        }

        if (appTheme == 2) {
            return "https://privacy.partner-site.example/BrandA";
        }

        return "https://api.reader-host.example/site/privacy";
    }

    /**
     * Same theme mapping as getPolicyUrl, for the terms of use page.
     */
    private String getTermsUrl() {
        if (appTheme == 3) {
            return "https://api.partner-site.example/site/BrandB/termofuse";
        }

        if (appTheme == 4) {
            return "https://api.partner-site.example/site/BrandC/termofuse";
        }

        if (appTheme == 2) {
            return "https://terms.partner-site.example/BrandA";
        }

        return "https://api.reader-host.example/site/termofuse";
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // The activity is its own lifecycle owner for UserInfoUI callers.
        return this;
    }

    @Override
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }
}
