/*
 * Binds the six views that SubscribeActivity marks with @BindView by looking each one up by id in
 * a root view, and sets all six fields back to null on unbind.
 */
package com.ixderen.read.novellink.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.view.LoadNoNetView;
import com.ixderen.read.novellink.view.MyViewPager;
import com.ixderen.read.novellink.view.SubscribeRadioTabLayout;

public class SubscribeActivity_ViewBinding implements Unbinder {
  private SubscribeActivity target;

  @UiThread
  public SubscribeActivity_ViewBinding(SubscribeActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscribeActivity_ViewBinding(SubscribeActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the root or the view is not
    // of the expected class.
    target.titlebar_text = Utils.findRequiredViewAsType(source, R.id.titlebar_text, "field 'titlebar_text'", TextView.class);
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", LinearLayout.class);
    target.dialogAllTab = Utils.findRequiredViewAsType(source, R.id.dialog_all_tab, "field 'dialogAllTab'", SubscribeRadioTabLayout.class);
    target.dialogAllViewpager = Utils.findRequiredViewAsType(source, R.id.dialog_viewpager, "field 'dialogAllViewpager'", MyViewPager.class);
    target.noNetView = Utils.findRequiredViewAsType(source, R.id.nonet, "field 'noNetView'", LoadNoNetView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.layout_cont, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeActivity target = this.target;
    // Unbinding works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds on to
    // the activity.
    this.target = null;

    target.titlebar_text = null;
    target.titlebar_back = null;
    target.dialogAllTab = null;
    target.dialogAllViewpager = null;
    target.noNetView = null;
    target.relativeLayout = null;
  }
}
