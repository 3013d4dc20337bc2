/*
 * Passes each vertical scroll position of a ScrollView to one optional listener whenever the
 * scroll offset changes.
 */
package ixderen.read.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NovelScrollView extends ScrollView {

    private NovelScrollView.OnScrollListener listener;

    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }

    public NovelScrollView(Context context) {
        super(context);
    }

    public NovelScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // t is the new vertical offset in pixels; the horizontal offset and the previous
            // values are not passed on.
            listener.onScroll(t);
        }
    }
}
