package com.ixderen.read.novellink.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.view.SizeAnmotionTextview;
import com.ixderen.read.novellink.view.UnderlinePageIndicator;

/**
 * A shelf with novel and comic tabs over a pager. Nothing in the app shows it; the main screen
 * uses NovelFragmentNew.
 */
public class BookshelfFragment extends BaseButterKnifeFragment {
    @BindView(R.id.fragment_shelf_viewpage)
    ViewPager fragment_newbookself_viewpager;
    @BindView(R.id.fragment_bookself_topbar)
    RelativeLayout fragment_bookself_topbar;
    @BindView(R.id.fragment_shelf_indicator)
    UnderlinePageIndicator indicator;
    @BindView(R.id.fragment_shelf_xiaoshuo)
    SizeAnmotionTextview fragment_shelf_xiaoshuo;
    @BindView(R.id.fragment_shelf_manhau)
    SizeAnmotionTextview fragment_shelf_manhau;

    @Override
    public int initContentView() {
        return R.layout.fragment_bookshelf;
    }

    /**
     * The novel tab shows page 0 and the comic tab page 1. The search button has no screen to
     * open.
     */
    @OnClick({R.id.fragment_shelf_xiaoshuo, R.id.fragment_shelf_manhau, R.id.fragment_new_bookshelf_search})
    public void getEvent(View view) {
        switch (view.getId()) {
            case R.id.fragment_shelf_xiaoshuo:
                fragment_newbookself_viewpager.setCurrentItem(0);
                break;
            case R.id.fragment_shelf_manhau:
                fragment_newbookself_viewpager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
