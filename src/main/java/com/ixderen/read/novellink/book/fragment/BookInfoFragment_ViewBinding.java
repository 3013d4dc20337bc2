/*
 * Attaches a BookInfoFragment to its layout. The constructor looks up ten required views into the
 * fragment's fields and routes clicks on the last_chapter_ll row to the fragment's onClick. unbind
 * undoes both. The row is kept in a field of this binding because the fragment has no field for
 * it, yet unbind must still detach its listener. unbind may run once per binding; a second call
 * throws.
 */
package com.ixderen.read.novellink.book.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.R;

public class BookInfoFragment_ViewBinding implements Unbinder {
  private BookInfoFragment target;

  /**
   * Held only so unbind can remove the click listener set on this row.
   */
  private View lastChapterLlView;

  @UiThread
  public BookInfoFragment_ViewBinding(final BookInfoFragment target, View source) {
    this.target = target;

    target.bookNameTe = Utils.findRequiredViewAsType(source, R.id.book_name_te, "field 'bookNameTe'", TextView.class);
    target.bookOgawaTe = Utils.findRequiredViewAsType(source, R.id.book_ogawa_te, "field 'bookOgawaTe'", TextView.class);
    target.bookHotTe = Utils.findRequiredViewAsType(source, R.id.book_hot_te, "field 'bookHotTe'", TextView.class);
    target.dynamicContent = Utils.findRequiredViewAsType(source, R.id.dynamic_content, "field 'dynamicContent'", TextView.class);
    target.lastChapter = Utils.findRequiredViewAsType(source, R.id.last_chapter, "field 'lastChapter'", TextView.class);
    target.textViewFinsh = Utils.findRequiredViewAsType(source, R.id.finsh, "field 'textViewFinsh'", TextView.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.chapterOneTitle = Utils.findRequiredViewAsType(source, R.id.chapterOneTitle, "field 'chapterOneTitle'", TextView.class);
    target.activity_chapter_content = Utils.findRequiredViewAsType(source, R.id.activity_chapter_content, "field 'activity_chapter_content'", TextView.class);
    target.llExpand = Utils.findRequiredViewAsType(source, R.id.ll_expand, "field 'llExpand'", LinearLayout.class);
    // Fetched as a plain View because only its click is used; the text "method 'onClick'" appears
    // only in the error thrown when the id is missing.
    View view = Utils.findRequiredView(source, R.id.last_chapter_ll, "method 'onClick'");
    lastChapterLlView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // dispatched, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookNameTe = null;
    target.bookOgawaTe = null;
    target.bookHotTe = null;
    target.dynamicContent = null;
    target.lastChapter = null;
    target.textViewFinsh = null;
    target.ll_layout = null;
    target.chapterOneTitle = null;
    target.activity_chapter_content = null;
    target.llExpand = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the row can
    // no longer call into it or keep it reachable after unbind.
    lastChapterLlView.setOnClickListener(null);
    lastChapterLlView = null;
  }
}
