/*
 * Binds the shelf item's check box from an item view into a NovelFragmentNew.ViewHolder and clears
 * it again in unbind, which throws if the binding was already cleared.
 */
package com.ixderen.read.novellink.fragment;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.R;

public class NovelFragmentNew$ViewHolder_ViewBinding implements Unbinder {
  private NovelFragmentNew.ViewHolder target;

  @UiThread
  public NovelFragmentNew$ViewHolder_ViewBinding(NovelFragmentNew.ViewHolder target,
      View source) {
    this.target = target;

    // Throws when the item view lacks this id or when the view found there is not a CheckBox.
    target.shelfitem_check = Utils.findRequiredViewAsType(source, R.id.shelfitem_check, "field 'shelfitem_check'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NovelFragmentNew.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shelfitem_check = null;
  }
}
