/*
 * Connects the layout of MineNewFragment to its fields and click handling, in the style of
 * ButterKnife generated bindings. The constructor looks up each required view in the source view
 * by resource id, casts it to the field's type and stores it on the target. Ten of those views
 * also get a debouncing listener that forwards every click to the target's single onClick method,
 * and the binding keeps its own reference to each of them. unbind must be called once, after which
 * the target's view fields are null and those ten views carry no listener.
 */
package com.ixderen.read.novellink.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.R;

public class MineNewFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind nulls it so that a second unbind can be detected and
   * the binding no longer holds the fragment.
   */
  private MineNewFragment target;

  /**
   * Views that received click listeners, kept so that unbind can detach the listeners from exactly
   * those views. Set in the constructor and reset to null in unbind.
   */
  private View nameLlClickView;
  private View avatarClickView;
  private View imgStoreClickView;
  private View loginIdClickView;
  private View readingHistoryClickView;
  private View tasklayoutSetClickView;
  private View settingLlClickView;
  private View toUgcWriterClickView;
  private View likeOurPageClickView;
  private View layoutSkipClickView;

  /**
   * Must run on the UI thread after the fragment's layout is inflated. If an id is missing from
   * source, the required-view lookups throw, and a view of another class makes the cast throw; the
   * quoted description names the field (and method) in the message.
   */
  @UiThread
  public MineNewFragment_ViewBinding(final MineNewFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the raw view is kept as the click anchor, while its cast
    // form goes into the target field.
    View view;
    target.fragmentMineUserInfoNickname = Utils.findRequiredViewAsType(source, R.id.fragment_mine_user_info_nickname, "field 'fragmentMineUserInfoNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.name_ll, "field 'nameLl' and method 'onClick'");
    target.nameLl = Utils.castView(view, R.id.name_ll, "field 'nameLl'", LinearLayout.class);
    nameLlClickView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
    // handled, so a double tap runs onClick once. p0 is the clicked view, which lets the target's
    // shared onClick tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_info_avatar, "field 'fragmentMineUserInfoAvatar' and method 'onClick'");
    target.fragmentMineUserInfoAvatar = Utils.castView(view, R.id.fragment_mine_user_info_avatar, "field 'fragmentMineUserInfoAvatar'", ImageView.class);
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_store, "field 'imgStore' and method 'onClick'");
    target.imgStore = Utils.castView(view, R.id.img_store, "field 'imgStore'", TextView.class);
    imgStoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only field, bound without a listener, so unbind's listener cleanup does not track
    // it.
    target.fragment_mineUser_id = Utils.findRequiredViewAsType(source, R.id.fragment_mine_user_id, "field 'fragment_mineUser_id'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_mine_login_id, "field 'fragment_mine_login_id' and method 'onClick'");
    target.fragment_mine_login_id = Utils.castView(view, R.id.fragment_mine_login_id, "field 'fragment_mine_login_id'", TextView.class);
    loginIdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.subscribeText = Utils.findRequiredViewAsType(source, R.id.subscribe_text, "field 'subscribeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_mine_reading_history, "field 'fragmentMineReadingHistory' and method 'onClick'");
    target.fragmentMineReadingHistory = Utils.castView(view, R.id.fragment_mine_reading_history, "field 'fragmentMineReadingHistory'", LinearLayout.class);
    readingHistoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_info_tasklayout_set, "field 'fragmentMineUserInfoTasklayoutSet' and method 'onClick'");
    target.fragmentMineUserInfoTasklayoutSet = Utils.castView(view, R.id.fragment_mine_user_info_tasklayout_set, "field 'fragmentMineUserInfoTasklayoutSet'", LinearLayout.class);
    tasklayoutSetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fragmentMineUserInfoPaylayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_user_info_paylayout, "field 'fragmentMineUserInfoPaylayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_ll, "field 'settingLl' and method 'onClick'");
    target.settingLl = Utils.castView(view, R.id.setting_ll, "field 'settingLl'", LinearLayout.class);
    settingLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.subscribeLl = Utils.findRequiredViewAsType(source, R.id.subscribe_ll, "field 'subscribeLl'", LinearLayout.class);
    target.mineBg = Utils.findRequiredViewAsType(source, R.id.mine_bg, "field 'mineBg'", LinearLayout.class);
    target.feedbackIndicator = Utils.findRequiredViewAsType(source, R.id.feedback_indicator, "field 'feedbackIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.to_ugc_writer, "field 'toUgcWriter' and method 'onClick'");
    target.toUgcWriter = Utils.castView(view, R.id.to_ugc_writer, "field 'toUgcWriter'", LinearLayout.class);
    toUgcWriterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.like_our_page, "field 'likeOurPage' and method 'onClick'");
    target.likeOurPage = Utils.castView(view, R.id.like_our_page, "field 'likeOurPage'", LinearLayout.class);
    likeOurPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fetched without a cast, so the field receives the view as a plain View.
    target.likeOurPageView = Utils.findRequiredView(source, R.id.like_our_page_line, "field 'likeOurPageView'");
    target.imageViewVip = Utils.findRequiredViewAsType(source, R.id.image_view_vip, "field 'imageViewVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_skip, "field 'layoutSkip' and method 'onClick'");
    target.layoutSkip = Utils.castView(view, R.id.layout_skip, "field 'layoutSkip'", LinearLayout.class);
    layoutSkipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields lets the view hierarchy be garbage collected while the fragment
    // object itself lives on.
    target.fragmentMineUserInfoNickname = null;
    target.nameLl = null;
    target.fragmentMineUserInfoAvatar = null;
    target.imgStore = null;
    target.fragment_mineUser_id = null;
    target.fragment_mine_login_id = null;
    target.subscribeText = null;
    target.fragmentMineReadingHistory = null;
    target.fragmentMineUserInfoTasklayoutSet = null;
    target.fragmentMineUserInfoPaylayout = null;
    target.settingLl = null;
    target.subscribeLl = null;
    target.mineBg = null;
    target.feedbackIndicator = null;
    target.toUgcWriter = null;
    target.likeOurPage = null;
    target.likeOurPageView = null;
    target.imageViewVip = null;
    target.layoutSkip = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so leaving them on the views would keep the fragment reachable from the view tree.
    nameLlClickView.setOnClickListener(null);
    nameLlClickView = null;
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    imgStoreClickView.setOnClickListener(null);
    imgStoreClickView = null;
    loginIdClickView.setOnClickListener(null);
    loginIdClickView = null;
    readingHistoryClickView.setOnClickListener(null);
    readingHistoryClickView = null;
    tasklayoutSetClickView.setOnClickListener(null);
    tasklayoutSetClickView = null;
    settingLlClickView.setOnClickListener(null);
    settingLlClickView = null;
    toUgcWriterClickView.setOnClickListener(null);
    toUgcWriterClickView = null;
    likeOurPageClickView.setOnClickListener(null);
    likeOurPageClickView = null;
    layoutSkipClickView.setOnClickListener(null);
    layoutSkipClickView = null;
  }
}
