/*
 * Binds ReadActivity's fields and click handlers to views in its layout. The constructor looks up
 * each view by id in the given root, which is the window's decor view by default, so it has to run
 * after the layout is set. Each lookup throws if the view is missing or has the wrong type, and
 * the quoted field names are used in that error message. Five clickable views get debounced
 * listeners that all forward the clicked view to target.onClick. unbind clears the target's
 * fields, removes those listeners and drops its own references; calling it a second time throws.
 */
package com.ixderen.read.novellink.newreader;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.newreader.page.PageView;

public class ReadActivity_ViewBinding implements Unbinder {
  private ReadActivity target;

  /**
   * The five clickable views are kept here only so unbind can remove their listeners later.
   */
  private View finishImgView;

  private View directoryLayoutView;

  private View settingLayoutView;

  private View dayNightLayoutView;

  private View shareView;

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    // Uses the decor view as the root, so ids are searched across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadActivity_ViewBinding(final ReadActivity target, View source) {
    this.target = target;

    View view;
    target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_PageView, "field 'mPvPage'", PageView.class);
    // activity_read_top_menu is bound as a plain View, with no type check.
    target.activity_read_top_menu = Utils.findRequiredView(source, R.id.activity_read_top_menu, "field 'activity_read_top_menu'");
    target.activity_read_bottom_view = Utils.findRequiredViewAsType(source, R.id.activity_read_bottom_view, "field 'activity_read_bottom_view'", RelativeLayout.class);
    target.activity_read_change_day_night = Utils.findRequiredViewAsType(source, R.id.activity_read_change_day_night, "field 'activity_read_change_day_night'", ImageView.class);
    target.tv_directory = Utils.findRequiredViewAsType(source, R.id.tv_directory, "field 'tv_directory'", ImageView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", ImageView.class);
    target.directory_text = Utils.findRequiredViewAsType(source, R.id.directory_text, "field 'directory_text'", TextView.class);
    target.setting_text = Utils.findRequiredViewAsType(source, R.id.setting_text, "field 'setting_text'", TextView.class);
    target.activityReadYopBookname = Utils.findRequiredViewAsType(source, R.id.activity_read_top_bookname, "field 'activityReadYopBookname'", TextView.class);
    target.night_text = Utils.findRequiredViewAsType(source, R.id.night_text, "field 'night_text'", TextView.class);
    target.activity_read_top_back_img = Utils.findRequiredViewAsType(source, R.id.activity_read_top_back_img, "field 'activity_read_top_back_img'", ImageView.class);
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'shareImg'", ImageView.class);
    // finish_img is not stored on the target; only its click listener is attached.
    view = Utils.findRequiredView(source, R.id.finish_img, "method 'onClick'");
    finishImgView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's posted
    // reset, which drops double-taps within the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The click goes to the container layout, not the tv_directory icon bound earlier, so taps on
    // either the icon or its label reach onClick.
    view = Utils.findRequiredView(source, R.id.tv_directory_ll, "method 'onClick'");
    directoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_ll, "method 'onClick'");
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_read_change_day_night_ll, "method 'onClick'");
    dayNightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // All five listeners call the same target.onClick, passing the clicked view.
    view = Utils.findRequiredView(source, R.id.titlebar_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    // A null target means bindings were already cleared, so a second unbind fails fast instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so a failure further down still leaves this object marked as
    // unbound.
    this.target = null;

    target.mPvPage = null;
    target.activity_read_top_menu = null;
    target.activity_read_bottom_view = null;
    target.activity_read_change_day_night = null;
    target.tv_directory = null;
    target.tv_setting = null;
    target.directory_text = null;
    target.setting_text = null;
    target.activityReadYopBookname = null;
    target.night_text = null;
    target.activity_read_top_back_img = null;
    target.shareImg = null;

    // Removing the listeners releases their references to the target, so the views no longer keep
    // the activity reachable.
    finishImgView.setOnClickListener(null);
    finishImgView = null;
    directoryLayoutView.setOnClickListener(null);
    directoryLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    dayNightLayoutView.setOnClickListener(null);
    dayNightLayoutView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
