/*
 * Bottom-anchored reader settings dialog for text size, page background, page-turn mode and
 * typeface. Each control writes its value to the shared ReadSettingManager first. If the
 * activity's page loader exists, the value is then pushed to it, so a loader created later still
 * starts from the saved settings. After every change, showChoices redraws the selection marks and
 * the dialog's day or night colours from the stored settings, not from the click.
 */
package com.ixderen.read.novellink.newreader.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.newreader.ReadActivity;
import com.ixderen.read.novellink.newreader.manager.ReadSettingManager;
import com.ixderen.read.novellink.newreader.page.PageLoader;
import com.ixderen.read.novellink.newreader.page.PageMode;
import com.ixderen.read.novellink.newreader.page.PageStyle;
import com.ixderen.read.novellink.view.IndicatorSeekBar;

/**
 * The reader's settings at the bottom of the screen: text size, page background, page mode and
 * typeface. Each choice is saved in ReadSettingManager and applied to the open page at once.
 */
public class SettingDialog extends Dialog {
    /**
     * Text size bounds, in the units ReadSettingManager stores and the page loader converts from
     * sp; every path into setTextSize is clamped to them.
     */
    private static final int MIN_TEXT_SIZE = 12;
    private static final int MAX_TEXT_SIZE = 30;

    TextView tv_subtract, tv_add, flipSimulation, tv_slide, tv_shangxia, systemTe, santepheapTe, metalTe;
    View iv_bg_default, iv_bg1, iv_bg2, iv_bg3, iv_bg4;
    View iv_bg_default_select, iv_bg1_select, iv_bg2_select, iv_bg3_select, iv_bg4_select;
    View dialog_read_setting_layout, slideView, scrollView, flipView, systemView, santepheapView, metalView;
    LinearLayout slideLl, scrollLl, sizeLl, scrollTypeLl, flipLl, systemTeLL, santepheapTeLl, metalTeLl;
    IndicatorSeekBar sizeSeekBar;

    private final ReadActivity mActivity;
    private final BaseBook mBook;
    private final ReadSettingManager mSetting = ReadSettingManager.getInstance();

    public SettingDialog(ReadActivity activity, BaseBook book) {
        super(activity);
        mActivity = activity;
        mBook = book;
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_read_setting);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Binds the view fields; everything below uses them, so it must run before the first field
        // access.
        ButterKnife.bind(this);
        // The two sample labels are drawn in their own typefaces, 2 and 3, so each option previews
        // itself.
        santepheapTe.setTypeface(mSetting.getTypefaceFont(activity, 2));
        metalTe.setTypeface(mSetting.getTypefaceFont(activity, 3));
        // The seek bar counts from zero, so it spans 0..18 and progress p means size p + 12; a
        // stored size of 18 gives progress 6.
        sizeSeekBar.setMax(MAX_TEXT_SIZE - MIN_TEXT_SIZE);
        sizeSeekBar.setProgress(mSetting.getTextSize() - MIN_TEXT_SIZE);
        sizeSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float progressLeft) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applied only when the drag ends, so the chapter is re-paged once rather than at
                // every step.
                setTextSize(seekBar.getProgress() + MIN_TEXT_SIZE);
            }
        });
        showChoices();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_subtract) {
            // Stepping past a bound is clamped in setTextSize: at 12 this asks for 11 and stays at
            // 12.
            setTextSize(mSetting.getTextSize() - 1);
        } else if (id == R.id.tv_add) {
            setTextSize(mSetting.getTextSize() + 1);
        } else if (id == R.id.iv_bg_default) {
            setPageStyle(PageStyle.BG_0);
        } else if (id == R.id.iv_bg_1) {
            setPageStyle(PageStyle.BG_1);
        } else if (id == R.id.iv_bg_2) {
            setPageStyle(PageStyle.BG_2);
        } else if (id == R.id.iv_bg_3) {
            setPageStyle(PageStyle.BG_3);
        } else if (id == R.id.iv_bg_4) {
            setPageStyle(PageStyle.BG_4);
        } else if (id == R.id.slide_ll) {
            setPageMode(PageMode.SLIDE);
        } else if (id == R.id.scroll_ll) {
            setPageMode(PageMode.SCROLL);
        } else if (id == R.id.flip_ll) {
            setPageMode(PageMode.SIMULATION);
        } else if (id == R.id.system_te_ll) {
            setTypeface(1);
        } else if (id == R.id.santepheap_te_ll) {
            setTypeface(2);
        } else if (id == R.id.metal_te_ll) {
            setTypeface(3);
        }
        // Runs after every click, including ids it doesn't know, so the marks always match the
        // stored settings.
        showChoices();
    }

    private PageLoader loader() {
        // May be null until the activity has built its loader; every caller checks.
        return mActivity.mPageLoader;
    }

    private void setTextSize(int size) {
        // Clamps to 12..30, e.g. 31 becomes 30.
        size = Math.max(MIN_TEXT_SIZE, Math.min(MAX_TEXT_SIZE, size));
        mSetting.setTextSize(size);
        // Keeps the seek bar in step when the size comes from the minus and plus buttons.
        sizeSeekBar.setProgress(size - MIN_TEXT_SIZE);
        // Without a loader the size is only saved; the PageLoader constructor reads it from the
        // settings later.
        if (loader() != null) loader().setTextSize(size);
    }

    /** A background is a day colour: choosing one leaves night mode. */
    private void setPageStyle(PageStyle style) {
        // Read before changeDayOrNight(true), so the loader is told to leave night mode only when
        // it was in it.
        boolean wasNight = mSetting.isNightMode();
        mSetting.setPageStyle(style);
        mActivity.changeDayOrNight(true);
        if (loader() != null) {
            loader().setPageStyle(style);
            if (wasNight) loader().setNightMode(false);
        }
    }

    private void setPageMode(PageMode mode) {
        mSetting.setPageMode(mode);
        if (loader() != null) loader().setPageMode(mode);
    }

    private void setTypeface(int typeface) {
        mSetting.setTypeface(typeface);
        if (loader() != null) loader().setTypeface(typeface);
    }

    /** Marks the current choices and colours the dialog for day or night. */
    private void showChoices() {
        boolean night = mSetting.isNightMode();
        PageStyle style = mSetting.getPageStyle();
        // In night mode no background is marked, since the page then shows the night style, not
        // the chosen one.
        iv_bg_default_select.setVisibility(!night && style == PageStyle.BG_0 ? View.VISIBLE : View.INVISIBLE);
        iv_bg1_select.setVisibility(!night && style == PageStyle.BG_1 ? View.VISIBLE : View.INVISIBLE);
        iv_bg2_select.setVisibility(!night && style == PageStyle.BG_2 ? View.VISIBLE : View.INVISIBLE);
        iv_bg3_select.setVisibility(!night && style == PageStyle.BG_3 ? View.VISIBLE : View.INVISIBLE);
        iv_bg4_select.setVisibility(!night && style == PageStyle.BG_4 ? View.VISIBLE : View.INVISIBLE);
        PageMode mode = mSetting.getPageMode();
        mark(tv_slide, slideView, mode == PageMode.SLIDE, night);
        mark(tv_shangxia, scrollView, mode == PageMode.SCROLL, night);
        mark(flipSimulation, flipView, mode == PageMode.SIMULATION, night);
        int typeface = mSetting.getTypeface();
        // Any value other than 2 or 3 counts as the system face, so 1 and unknown values mark this
        // option.
        mark(systemTe, systemView, typeface != 2 && typeface != 3, night);
        mark(santepheapTe, santepheapView, typeface == 2, night);
        mark(metalTe, metalView, typeface == 3, night);
        // Plus and minus text follows day or night, like unselected labels in mark.
        int text = getContext().getResources().getColor(night ? R.color.color_D4CFCF : R.color.black);
        tv_subtract.setTextColor(text);
        tv_add.setTextColor(text);
        dialog_read_setting_layout.setBackgroundColor(getContext().getResources()
                .getColor(night ? R.color.color_2a2c33 : R.color.color_FAFAFA));
    }

    /**
     * A selected label takes the highlight colour in either mode; the others take the day or night
     * text colour, and only the selected one shows its underline.
     */
    private void mark(TextView label, View underline, boolean selected, boolean night) {
        label.setTextColor(getContext().getResources().getColor(selected ? R.color.color_FF36B1
                : night ? R.color.color_D4CFCF : R.color.black));
        underline.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
