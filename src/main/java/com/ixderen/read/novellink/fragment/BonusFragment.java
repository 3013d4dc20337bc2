package com.ixderen.read.novellink.fragment;

import com.ixderen.read.novellink.R;

/**
 * The bonus page beside CoinsFragment in PageAdapter. Nothing records bonuses, so it shows the
 * empty-data view.
 */
public class BonusFragment extends BaseButterKnifeFragment {

    @Override
    public int initContentView() {
        return R.layout.null_data;
    }
}
