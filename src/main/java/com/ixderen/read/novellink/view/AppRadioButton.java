/*
 * Draws a red dot over the normal radio-button drawing while the flag is on; setShowSmallDot
 * stores the flag and invalidates so that onDraw runs again. The dot is placed half a content
 * width right of centre, where the content is the top compound drawable or, without one, the
 * measured text.
 */
package com.ixderen.read.novellink.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A bottom tab that can show a small red dot at the top right of its icon (or text).
 */
public class AppRadioButton extends AppCompatRadioButton {

    private boolean showSmallDot;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AppRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowSmallDot(boolean showSmallDot) {
        this.showSmallDot = showSmallDot;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showSmallDot) {
            return;
        }
        // A 4 dp radius: at density 3 it is 12 px, and the centre sits 12 px below the top
        // padding, so the dot's top meets the padding line.
        float dotRadius = 4 * getResources().getDisplayMetrics().density;
        dotPaint.setColor(Color.RED);
        Drawable top = getCompoundDrawables()[1];
        float contentWidth = top != null ? top.getBounds().width() : getPaint().measureText(String.valueOf(getText()));
        // A 200 px wide button with a 60 px icon puts the dot centre at 100 + 30 = 130, over the
        // icon's right edge when the icon is centred.
        float cx = getWidth() / 2f + contentWidth / 2f;
        float cy = getPaddingTop() + dotRadius;
        canvas.drawCircle(cx, cy, dotRadius, dotPaint);
    }
}
