/*
 * Draws a horizontally scrolling tab strip that stays in step with a ViewPager. setViewPager
 * stores the titles and hot labels, registers the strip as a page listener and builds one tab per
 * title. Tapping a tab moves the pager. Each page selection updates mCurrentTab and restyles the
 * tabs. setViewPager must be called before setCurrentTab, because that method uses mViewPager.
 */
package com.ixderen.read.novellink.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.config.ReaderApplication;
import com.ixderen.read.novellink.utils.Utils;

import java.util.ArrayList;

/**
 * tabLayout
 */
public class SubscribeRadioTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public SubscribeRadioTabLayout (Context context) {
        this(context, null, 0);
    }

    public SubscribeRadioTabLayout (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeRadioTabLayout (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // HorizontalScrollView takes a single child, so every tab is placed in this one
        // LinearLayout.
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer);
    }

    /**
     * The index of each entry is both the tab's child position and its page number.
     */
    private ArrayList<String> mTitles;
    /**
     * Read at the same index as mTitles, so it needs at least as many entries as there are titles.
     */
    private ArrayList<String> hots;
    private ViewPager mViewPager;
    private int mCurrentTab;
    /**
     * Holds the hot label of the previously added tab, which decides the left margin of the next
     * one.
     */
    private String lastHot;

    private final LinearLayout mTabsContainer;


    /**
     * Fills in the title, shows or hides the hot badge, wires the click and adds the tab with its
     * margin. Tabs must be added in index order, because lastHot carries over from the previous
     * call.
     */
    private void addTab (int position, String title, View tabView, String hotLabel) {
        TextView tv = tabView.findViewById(R.id.subscribe_dialog_tab_title);
        if (tv != null) {
            if (title != null) {
                tv.setText(title);
            }
        }
        View layoutHot = tabView.findViewById(R.id.layout_hot);
        TextView hot = tabView.findViewById(R.id.subscribe_dialog_tab_hot);
        if (!TextUtils.isEmpty(hotLabel)) {
            hot.setText(hotLabel);
            layoutHot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so tabs with and without a label keep the same
            // height.
            layoutHot.setVisibility(View.INVISIBLE);
        }
        tabView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick (View v) {
                // The page is looked up from the tab's current position in the container at click
                // time, not taken from the position argument.
                int position = mTabsContainer.indexOfChild(v);
                if (position != -1) {
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            }
        });
        LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        // The first tab gets no margin. A later tab gets 25 dp if the tab before it had no hot
        // label, and 5 dp otherwise. For example, with hots ["", "Hot", ""], tab 1 gets 25 dp and
        // tab 2 gets 5 dp.
        if (position != 0) {
            if (TextUtils.isEmpty(lastHot)) {
                lp_tab.setMargins(Utils.dpToPx(25), 0, 0, 0);
            } else {
                lp_tab.setMargins(Utils.dpToPx(5), 0, 0, 0);
            }
        }
        lastHot = hotLabel;
        mTabsContainer.addView(tabView, position, lp_tab);
    }

    /**
     * Rebuilds all tabs from scratch and hides any tab with an empty title; it keeps its place, so
     * tab i stays page i. hots needs an entry for every title index.
     */
    private void notifyDataSetChanged () {
        mTabsContainer.removeAllViews();
        for (int i = 0 ; i < mTitles.size() ; i++) {
            // Inflated with the application context and no parent, which leaves the layout params
            // to be set by addTab.
            View tabView = View.inflate(ReaderApplication.getAppContext(), R.layout.subscribe_dialog_tab, null);
            CharSequence title = mTitles == null ? mViewPager.getAdapter().getPageTitle(i) : mTitles.get(i);
            // An empty title hides its tab, but the tab is still added so that child indexes keep
            // matching page numbers.
            if (title == null || TextUtils.isEmpty(title.toString())) tabView.setVisibility(View.GONE);
            addTab(i, title == null ? null : title.toString(), tabView, hots.get(i));
        }
        updateTabSelection();
    }


    /**
     * Loops over the title count, so every title needs a child in the container. The selected tab
     * gets bold text, the accent color and a visible check mark. The others get grey text and an
     * invisible check mark.
     */
    private void updateTabSelection () {
        for (int i = 0 ; i < mTitles.size() ; i++) {
            View tabView = mTabsContainer.getChildAt(i);
            final boolean isSelect = i == mCurrentTab;
            TextView tab_title = tabView.findViewById(R.id.subscribe_dialog_tab_title);
            View tab_check = tabView.findViewById(R.id.subscribe_dialot_tab_check);

            tab_title.getPaint().setFakeBoldText(isSelect);

            if (isSelect) {
                tab_title.setTextColor(getResources().getColor(R.color.color_EB4BAE));
                tab_check.setVisibility(View.VISIBLE);
            } else {
                tab_title.setTextColor(getResources().getColor(R.color.color_7b7c80));
                tab_check.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected (int position) {
        // Fires for both swipes and tab taps, which keeps mCurrentTab in step with the pager.
        mCurrentTab = position;
        updateTabSelection();
    }

    @Override
    public void onPageScrollStateChanged (int state) {

    }

    /**
     * 关联ViewPager
     *
     * @param vp
     * @param titles
     */
    public void setViewPager (ViewPager vp, ArrayList titles, ArrayList<String> hots) {

        if (vp == null) {
            throw new IllegalStateException("ViewPager can not be NULL !");
        }
        if (titles == null || titles.size() == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        this.mViewPager = vp;
        this.mTitles = titles;
        this.hots = hots;
        // Removing the listener first means that repeated calls never register the strip twice.
        vp.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setCurrentTab (int currentTab) {
        this.mCurrentTab = currentTab;
        mViewPager.setCurrentItem(currentTab);
    }

}
