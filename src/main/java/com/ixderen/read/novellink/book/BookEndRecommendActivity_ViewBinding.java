/*
 * Wires BookEndRecommendActivity's annotated fields to views in its layout and routes clicks on
 * four of them to the activity's onClick, then undoes both in unbind. The one-argument constructor
 * searches the window's decor view, so it must run after the content view is set. Each clickable
 * view is kept in its own field only so unbind can detach its listener. unbind may run once: it
 * clears target first, and a second call finds it null and throws.
 */
package com.ixderen.read.novellink.book;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.R;

/**
 * Binds the seven annotated views of BookEndRecommendActivity and sends clicks on share_img, back,
 * copyright_img and activity_book_info_start_read to target.onClick.
 */
public class BookEndRecommendActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how unbind detects a second call.
   */
  private BookEndRecommendActivity target;

  /**
   * Kept because unbind nulls the activity's fields before it removes these listeners.
   */
  private View startReadClickView;
  private View shareImgClickView;
  private View copyrightImgClickView;
  private View backClickView;

  @UiThread
  public BookEndRecommendActivity_ViewBinding(BookEndRecommendActivity target) {
    // findRequiredView throws when an id is missing, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookEndRecommendActivity_ViewBinding(final BookEndRecommendActivity target, View source) {
    this.target = target;

    View view;
    // Looks up and casts in one step, throwing with the quoted field name if the view is absent or
    // of another type.
    target.mCoverViewPager = Utils.findRequiredViewAsType(source, R.id.vp_header, "field 'mCoverViewPager'", ViewPager2.class);
    target.mContentViewPage = Utils.findRequiredViewAsType(source, R.id.content_re, "field 'mContentViewPage'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.activity_book_info_start_read, "field 'activity_book_info_start_read' and method 'onClick'");
    target.activity_book_info_start_read = Utils.castView(view, R.id.activity_book_info_start_read, "field 'activity_book_info_start_read'", TextView.class);
    startReadClickView = view;
    // Debounced, so rapid repeated taps do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_img, "field 'shareImg' and method 'onClick'");
    // shareImg is held as a plain View, so no cast is needed here.
    target.shareImg = view;
    shareImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyright_img, "field 'copyRightImg' and method 'onClick'");
    target.copyRightImg = view;
    copyrightImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bookEndTop has no click handler, so no view is stored for unbind.
    target.bookEndTop = Utils.findRequiredViewAsType(source, R.id.book_end_top, "field 'bookEndTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookEndRecommendActivity target = this.target;
    // Fails fast on a second unbind instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverViewPager = null;
    target.mContentViewPage = null;
    target.activity_book_info_start_read = null;
    target.shareImg = null;
    target.copyRightImg = null;
    target.back = null;
    target.bookEndTop = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity.
    startReadClickView.setOnClickListener(null);
    startReadClickView = null;
    shareImgClickView.setOnClickListener(null);
    shareImgClickView = null;
    copyrightImgClickView.setOnClickListener(null);
    copyrightImgClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
