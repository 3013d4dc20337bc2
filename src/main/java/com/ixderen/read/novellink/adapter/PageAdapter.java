/*
 * Supplies pager pages: position 0 is a CoinsFragment and position 1 a BonusFragment. Each
 * fragment is created on first request and then kept in a map keyed by position. getItem delegates
 * to that cache, while the page count is the num passed to the constructor, set apart from the
 * switch.
 */
package com.ixderen.read.novellink.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixderen.read.novellink.fragment.BonusFragment;
import com.ixderen.read.novellink.fragment.CoinsFragment;

import java.util.HashMap;

public class PageAdapter extends FragmentPagerAdapter {
    private final HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<>();
    private final int num;

    public PageAdapter(FragmentManager fm, int num) {
        super(fm);
        this.num = num;
    }

    private Fragment createFragment(int position) {
        Fragment fragment = mFragmentHashMap.get(position);
        // On a cache miss the fragment for this position is built and stored, so later getItem
        // calls for the same position return that same instance.
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new CoinsFragment();
                    break;
                case 1:
                    fragment = new BonusFragment();
                    break;

            }
            mFragmentHashMap.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }


    @Override
    public int getCount() {
        return num;
    }

}
