/*
 * Binds BookshelfFragment's view pager, top bar, indicator and two tab text views, and routes
 * clicks on those two tabs and on the search view to target.getEvent. Each clickable view is also
 * kept in a private field so that unbind can take its listener off. unbind may run once only, and
 * afterwards the fragment's bound fields are null.
 */
package com.ixderen.read.novellink.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.view.SizeAnmotionTextview;
import com.ixderen.read.novellink.view.UnderlinePageIndicator;

public class BookshelfFragment_ViewBinding implements Unbinder {
  private BookshelfFragment target;

  /**
   * The three fields below hold the clickable views, so that unbind can remove their listeners
   * without looking the views up again.
   */
  private View view7f0801ad;

  private View view7f0801ab;

  private View view7f0801a9;

  @UiThread
  public BookshelfFragment_ViewBinding(final BookshelfFragment target, View source) {
    this.target = target;

    target.fragment_newbookself_viewpager = Utils.findRequiredViewAsType(source, R.id.fragment_shelf_viewpage, "field 'fragment_newbookself_viewpager'", ViewPager.class);
    target.fragment_bookself_topbar = Utils.findRequiredViewAsType(source, R.id.fragment_bookself_topbar, "field 'fragment_bookself_topbar'", RelativeLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.fragment_shelf_indicator, "field 'indicator'", UnderlinePageIndicator.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_shelf_xiaoshuo, "field 'fragment_shelf_xiaoshuo' and method 'getEvent'");
    target.fragment_shelf_xiaoshuo = Utils.castView(view, R.id.fragment_shelf_xiaoshuo, "field 'fragment_shelf_xiaoshuo'", SizeAnmotionTextview.class);
    view7f0801ad = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so getEvent runs
    // once for a rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_shelf_manhau, "field 'fragment_shelf_manhau' and method 'getEvent'");
    target.fragment_shelf_manhau = Utils.castView(view, R.id.fragment_shelf_manhau, "field 'fragment_shelf_manhau'", SizeAnmotionTextview.class);
    view7f0801ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
    // The search view gets a click listener but no field, so the fragment reaches it only through
    // the View passed to getEvent.
    view = Utils.findRequiredView(source, R.id.fragment_new_bookshelf_search, "method 'getEvent'");
    view7f0801a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookshelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_newbookself_viewpager = null;
    target.fragment_bookself_topbar = null;
    target.indicator = null;
    target.fragment_shelf_xiaoshuo = null;
    target.fragment_shelf_manhau = null;

    // Removing each listener stops the views from keeping a reference to the fragment after
    // unbind.
    view7f0801ad.setOnClickListener(null);
    view7f0801ad = null;
    view7f0801ab.setOnClickListener(null);
    view7f0801ab = null;
    view7f0801a9.setOnClickListener(null);
    view7f0801a9 = null;
  }
}
