package com.ixderen.read.novellink.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.R;

/**
 * Binds the back button of FeedBackPostActivity, an ImageView in this layout. The other views are
 * looked up by the activity itself.
 */
public class FeedBackPostActivity_ViewBinding implements Unbinder {
  private FeedBackPostActivity target;

  @UiThread
  public FeedBackPostActivity_ViewBinding(FeedBackPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackPostActivity_ViewBinding(FeedBackPostActivity target, View source) {
    this.target = target;

    target.titlebarBack = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebarBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebarBack = null;
  }
}
