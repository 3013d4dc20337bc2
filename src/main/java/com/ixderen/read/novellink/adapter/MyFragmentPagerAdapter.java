package com.ixderen.read.novellink.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixderen.read.novellink.activity.adapter.MainPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pager adapter: MainPageAdapter taking any List of pages.
 */
public class MyFragmentPagerAdapter extends MainPageAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, new ArrayList<>(fragments));
    }
}
