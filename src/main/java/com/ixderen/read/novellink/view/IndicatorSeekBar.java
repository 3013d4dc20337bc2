package com.ixderen.read.novellink.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.ixderen.read.novellink.R;

public class IndicatorSeekBar extends AppCompatSeekBar {

    private Paint mPaint;

    private final Rect mProgressTextRect = new Rect();
    private OnIndicatorSeekBarChangeListener mIndicatorSeekBarChangeListener;

    private final int mThumbWidth;
    private final int mIndicatorWidth;
    {
        // Instance initializers run after super() and before the constructor body, so both widths
        // are set before init() reads them.
        mThumbWidth = dp2px(60);
        mIndicatorWidth = dp2px(60);
    }

    public IndicatorSeekBar(final Context context) {
        this(context, null);
    }


    private void init() {
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        mPaint.setTextSize(sp2px(15));
        // Padding of half the 60dp width on each side keeps the drawn label inside the view at
        // both ends.
        setPadding(mThumbWidth / 2, 0, mThumbWidth / 2, 0);
        // This internal listener must stay installed. Calling the inherited setter with an
        // OnSeekBarChangeListener replaces it, and events then stop reaching the indicator
        // listener.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Forwarding happens only while an indicator listener is set.
                if (mIndicatorSeekBarChangeListener != null) {
                    final float ratio = (float) progress / getMax();
                    final float xPos = (getWidth() * ratio) - ((mIndicatorWidth - mThumbWidth) / 2) - (mThumbWidth * ratio);
                    mIndicatorSeekBarChangeListener.onProgressChanged(seekBar, getProgress(), xPos);
                }

            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                if (mIndicatorSeekBarChangeListener != null) {
                    mIndicatorSeekBarChangeListener.onStartTrackingTouch(seekBar);
                }

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                if (mIndicatorSeekBarChangeListener != null) {
                    mIndicatorSeekBarChangeListener.onStopTrackingTouch(seekBar);
                }

            }
        });
    }

    /**
     * sp转px
     *
     * @param spValue sp值
     * @return px值
     */
    private int sp2px(final float spValue) {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Truncates toward zero, and sp follows the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, dm);
    }

    /**
     * dp转px
     *
     * @param dpValue dp值
     * @return px值
     */
    public int dp2px(final float dpValue) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
    }

    @Override
    protected synchronized void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The label shows progress plus 10, so progress 0 reads "10".
        final int offset = 10;
        final String text = "" + (getProgress() + offset);
        mPaint.getTextBounds(text, 0, text.length(), mProgressTextRect);
        // getMax() must be non-zero, otherwise ratio is not finite.
        final float ratio = (float) getProgress()/ getMax() ;
        // Centers the text in a thumb-wide slot that slides from the left edge at ratio 0 to the
        // right edge at ratio 1. E.g. width 600, thumb 180, ratio 1 gives x = 600 - 180 + (180 -
        // textWidth) / 2. The first division is integer.
        final float offsetX = (mThumbWidth -  mProgressTextRect.width()) / 2 -  mThumbWidth * ratio;
        final float x = getWidth() * ratio + offsetX;
        // Baseline at the vertical center plus half the text height, which centers the digits.
        final float y = getHeight() / 2f + (mProgressTextRect.height() / 2f);
        canvas.drawText(text, x, y, mPaint);
    }

    public IndicatorSeekBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * SeekBar
     * 拖动拖动条信息
     */
    public interface OnIndicatorSeekBarChangeListener {
        /**
         * Notification that the progress level has changed.
         *
         * @param seekBar      The SeekBar whose progress has changed
         * @param progress     The current progress level
         * @param progressLeft The computed horizontal position for the indicator
         */
        void onProgressChanged(SeekBar seekBar, int progress, float progressLeft);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStartTrackingTouch(SeekBar seekBar);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStopTrackingTouch(SeekBar seekBar);
    }

    /**
     * Sets a listener to receive notifications of changes to the SeekBar's progress level. Also
     * provides notifications of when the user starts and stops a touch gesture within the SeekBar.
     * @param listener the seek bar notification listener
     */
    public void setOnSeekBarChangeListener(final OnIndicatorSeekBarChangeListener listener){
        // Overload for the indicator listener. It replaces any previous one, and null stops
        // forwarding.
        mIndicatorSeekBarChangeListener = listener;
    }



}
