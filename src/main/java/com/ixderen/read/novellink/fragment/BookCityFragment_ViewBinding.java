/*
 * Binds BookCityFragment's refresh layout, list, banner and zhanwei view from the inflated layout,
 * and clears them again in unbind. Each lookup goes through the library's findRequired helpers,
 * which fail when the id is absent from source.
 */
package com.ixderen.read.novellink.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.stx.xhb.androidx.XBanner;

public class BookCityFragment_ViewBinding implements Unbinder {
  private BookCityFragment target;

  @UiThread
  public BookCityFragment_ViewBinding(BookCityFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.bookCityRe = Utils.findRequiredViewAsType(source, R.id.book_city_re, "field 'bookCityRe'", RecyclerView.class);
    target.fragemnt_home_banner = Utils.findRequiredViewAsType(source, R.id.fragemnt_home_banner, "field 'fragemnt_home_banner'", XBanner.class);
    target.zhanwei = Utils.findRequiredView(source, R.id.zhanwei, "field 'zhanwei'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCityFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is why BookCityFragment checks
    // bookCityRe before filling the list.
    target.mRefreshLayout = null;
    target.bookCityRe = null;
    target.fragemnt_home_banner = null;
    target.zhanwei = null;
  }
}
