/*
 * Binds and releases CoinsFragment's two view fields for ButterKnife. The constructor looks up the
 * RecyclerView and SmartRefreshLayout by ID in the source view and assigns them to the target.
 * unbind clears both fields and may run only once, because a second call finds target already null
 * and throws IllegalStateException.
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

public class CoinsFragment_ViewBinding implements Unbinder {
  private CoinsFragment target;

  @UiThread
  public CoinsFragment_ViewBinding(CoinsFragment target, View source) {
    this.target = target;

    target.coinsRe = Utils.findRequiredViewAsType(source, R.id.coins_re, "field 'coinsRe'", RecyclerView.class);
    target.coinsRefreshCon = Utils.findRequiredViewAsType(source, R.id.coins_refreshCon, "field 'coinsRefreshCon'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinsRe = null;
    target.coinsRefreshCon = null;
  }
}
