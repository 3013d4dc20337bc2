/*
 * A text view that keeps the height from the normal measure but recomputes its width from the
 * text's advance in the bold asset font, plus 2 dp. getLineLength loads that font from assets and
 * measures a string at a given pixel size.
 */
package com.ixderen.read.novellink.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixderen.read.novellink.utils.DimensionPixelUtil;
import com.ixderen.read.novellink.utils.Utils;

public class DinoldTextView extends AppCompatTextView {

    public DinoldTextView(Context context) {
        this(context, null);
    }

    public DinoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context context;

    public DinoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public int getLineLength(String text, float textSize) {
        Paint paint = new Paint();
        // A new Typeface is created from the asset on each call, and onMeasure calls this on every
        // measure pass.
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + "Bold.ttf"));
        paint.setTextSize(textSize);
        return (int) paint.measureText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Taken from the superclass measure, so only the width changes here.
        int height = getMeasuredHeight();
        TextPaint paint = new TextPaint();
        String string = this.getText().toString();
        paint.setTextSize(this.getResources().getDisplayMetrics().scaledDensity * DimensionPixelUtil.px2sp(context, getTextSize()));
        // Measured at getTextSize, which is in pixels, with the bold font rather than the view's
        // current typeface.
        float textWidth = getLineLength(string, getTextSize());
        int newWidthMeasureSpec = 0;
        // EXACTLY keeps the parent's width, AT_MOST takes the smaller of the parent's limit and
        // the text width plus 2 dp, and UNSPECIFIED uses the text width plus 2 dp. For example,
        // text 100 px wide with 2 dp at 4 px gives 104, so a limit of 300 becomes 104 while a
        // limit of 80 stays 80.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
                break;
            case MeasureSpec.AT_MOST:
                int length = (int) (textWidth + Utils.dip2px(context, 2.0F));
                if (widthSize > length) {
                    widthSize = length;
                }
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
                break;
            case MeasureSpec.UNSPECIFIED:
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (textWidth + Utils.dip2px(context, 2.0F)), widthMode);

                break;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);
        setMeasuredDimension(newWidthMeasureSpec, heightMeasureSpec);
    }
}
