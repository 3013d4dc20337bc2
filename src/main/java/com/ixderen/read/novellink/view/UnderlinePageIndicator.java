package com.ixderen.read.novellink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The underline under the shelf's page titles (BookshelfFragment binds it; its layout gives the colour).
 */
public class UnderlinePageIndicator extends View {

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
