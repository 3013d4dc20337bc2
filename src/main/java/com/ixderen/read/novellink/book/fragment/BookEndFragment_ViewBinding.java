/*
 * Binds the four required views of a BookEndFragment's layout to its fields when constructed and
 * sets them back to null in unbind; the binding holds the fragment only between these two calls.
 */
package com.ixderen.read.novellink.book.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.R;

public class BookEndFragment_ViewBinding implements Unbinder {
  private BookEndFragment target;

  @UiThread
  public BookEndFragment_ViewBinding(BookEndFragment target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type. The quoted field
    // name appears only in that error message.
    target.bookNameTe = Utils.findRequiredViewAsType(source, R.id.book_name_te, "field 'bookNameTe'", TextView.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.chapterOneTitle = Utils.findRequiredViewAsType(source, R.id.chapterOneTitle, "field 'chapterOneTitle'", TextView.class);
    target.activity_chapter_content = Utils.findRequiredViewAsType(source, R.id.activity_chapter_content, "field 'activity_chapter_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookEndFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind fail at once, instead of
    // touching a fragment that is no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookNameTe = null;
    target.ll_layout = null;
    target.chapterOneTitle = null;
    target.activity_chapter_content = null;
  }
}
