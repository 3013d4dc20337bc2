/*
 * Binds MainActivity's annotated view fields by id from a root view and sets them back to null on
 * unbind. The one-argument constructor uses the window's decor view as the root, so the content
 * view must already be set. Required lookups throw when a view is missing. The pager lookup is
 * optional and yields null instead.
 */
package com.ixderen.read.novellink;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.view.AppRadioButton;
import com.ixderen.read.novellink.view.CustomScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.RadioGroup, "field 'mRadioGroup'", RadioGroup.class);
    // Optional lookup: assigns null instead of throwing when the layout lacks this id.
    target.customScrollViewPage = Utils.findOptionalViewAsType(source, R.id.fragment_home_container, "field 'customScrollViewPage'", CustomScrollViewPager.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.main_menu_layout, "field 'mNavigationView'", LinearLayout.class);
    target.home_novel_layout = Utils.findRequiredViewAsType(source, R.id.home_novel_layout, "field 'home_novel_layout'", AppRadioButton.class);
    target.home_discovery_layout = Utils.findRequiredViewAsType(source, R.id.home_discovery_layout, "field 'home_discovery_layout'", AppRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Makes unbind run only once; a second call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the activity once unbind has
    // run.
    this.target = null;

    target.mRadioGroup = null;
    target.customScrollViewPage = null;
    target.mNavigationView = null;
    target.home_novel_layout = null;
    target.home_discovery_layout = null;
  }
}
