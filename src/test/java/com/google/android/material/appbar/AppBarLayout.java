package com.google.android.material.appbar;

import android.content.Context;
import android.widget.LinearLayout;

/** TEMPORARY local stand-in while checking (not for commit). */
public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) { super(context); }
    public void addOnOffsetChangedListener(OnOffsetChangedListener l) { }
    public interface OnOffsetChangedListener { void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset); }
}
