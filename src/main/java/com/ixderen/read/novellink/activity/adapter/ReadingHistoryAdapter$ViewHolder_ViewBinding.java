/*
 * Binds the reading-history row holder's six view fields to their views in an inflated row, and
 * clears them again on unbind. The constructor looks up each id as a required view of the stated
 * type, and unbind nulls the fields and may run only once.
 */
package com.ixderen.read.novellink.activity.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.R;

public class ReadingHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ReadingHistoryAdapter.ViewHolder target;

    @UiThread
    public ReadingHistoryAdapter$ViewHolder_ViewBinding(ReadingHistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is absent or of the wrong type, and the field
        // string names the field in that error.
        target.lin = Utils.findRequiredViewAsType(source, R.id.lin, "field 'lin'", LinearLayout.class);
        target.book_ima = Utils.findRequiredViewAsType(source, R.id.book_ima, "field 'book_ima'", ImageView.class);
        target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
        target.book_ogawa = Utils.findRequiredViewAsType(source, R.id.book_ogawa, "field 'book_ogawa'", TextView.class);
        target.book_content = Utils.findRequiredViewAsType(source, R.id.book_content, "field 'book_content'", TextView.class);
        target.shelfitem_check = Utils.findRequiredViewAsType(source, R.id.shelfitem_check, "field 'shelfitem_check'", CheckBox.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReadingHistoryAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the target reference is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lin = null;
        target.book_ima = null;
        target.book_name = null;
        target.book_ogawa = null;
        target.book_content = null;
        target.shelfitem_check = null;
    }
}
