/*
 * Looks up RecommendFragment's three text views by id under the given root and stores them in its
 * fields; unbind clears those fields again. A missing id or a view of another type makes
 * findRequiredViewAsType throw, naming the field.
 */
package com.ixderen.read.novellink.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.R;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    target.recBookNameTe = Utils.findRequiredViewAsType(source, R.id.rec_book_name_te, "field 'recBookNameTe'", TextView.class);
    target.recBookTitle = Utils.findRequiredViewAsType(source, R.id.rec_book_title, "field 'recBookTitle'", TextView.class);
    target.recBookContent = Utils.findRequiredViewAsType(source, R.id.rec_book_content, "field 'recBookContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A second unbind throws, as target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a call after this one fails at the check above.
    this.target = null;

    target.recBookNameTe = null;
    target.recBookTitle = null;
    target.recBookContent = null;
  }
}
