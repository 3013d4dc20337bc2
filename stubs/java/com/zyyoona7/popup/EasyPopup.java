// A stand-in for the EasyPopup library (com.zyyoona7.popup), written for this project: it covers
// only the members the app calls. A PopupWindow built in one chain: content, then options, then
// apply().
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

public class EasyPopup {

    private final PopupWindow window = new PopupWindow();
    private boolean focusAndOutside;
    private boolean backgroundDim;
    private ViewGroupOverlay dimmed;
    private final Drawable dim = new ColorDrawable(0x66000000);

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutRes) {
        window.setContentView(LayoutInflater.from(context).inflate(layoutRes, null));
        return this;
    }

    /** Focusable, and dismissed by a touch outside it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    /** Dims the window behind the popup while it shows. */
    public EasyPopup setBackgroundDimEnable(boolean enable) {
        backgroundDim = enable;
        return this;
    }

    public EasyPopup apply() {
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(focusAndOutside);
        window.setOutsideTouchable(focusAndOutside);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimmed != null) {
                    dimmed.remove(dim);
                    dimmed = null;
                }
            }
        });
        return this;
    }

    public void showAsDropDown(View anchor) {
        if (backgroundDim && dimmed == null && anchor.getRootView() instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) anchor.getRootView();
            dim.setBounds(0, 0, root.getWidth(), root.getHeight());
            dimmed = root.getOverlay();
            dimmed.add(dim);
        }
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
