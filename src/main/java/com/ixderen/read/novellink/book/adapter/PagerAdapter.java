/*
 * Feeds a pager with one StoriesCategoryFragment per category and builds a custom tab view for
 * each page. The three arrays are parallel and indexed by the same position. The page count comes
 * from the titles array, so the image and category arrays must be at least that long or indexing
 * throws ArrayIndexOutOfBoundsException.
 */
package com.ixderen.read.novellink.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.activity.StoriesCategoryFragment;
import com.ixderen.read.novellink.view.GlideImageLoader;

public class PagerAdapter extends FragmentPagerAdapter {
    private final String[] mTitlesArrays;
    private final String[] mImgsArrays;
    private final String[] mcatArrays;
    private final Context context;

    public PagerAdapter(FragmentManager fm, Context context, String[] mTitlesArrays, String[] mImgsArrays, String[] mcatArrays) {
        super(fm);
        //初始化成员变量
        this.context=context;
        this.mTitlesArrays = mTitlesArrays;
        this.mImgsArrays = mImgsArrays;
        this.mcatArrays=mcatArrays;
    }



    public View getTabView(int position){
        // Inflating with a null parent means the root's layout_* attributes from item_book_stores
        // are not applied to the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_stores, null);
        TextView tv= view.findViewById(R.id.item_stores_text);
        tv.setText(mTitlesArrays[position]);

        ImageView img= view.findViewById(R.id.item_stores_img);

        GlideImageLoader.setRadiusBannerImage(context,4,mImgsArrays[position],img);
        return view;
    }



    @Override
    public int getCount() {
        //得到需要显示的fragment的个数
        return mTitlesArrays.length;
    }

    @Override
    public Fragment getItem(int position) {
        //获取要显示的fragment
        return StoriesCategoryFragment.getiniturl(mcatArrays[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returning null leaves page titles empty, so tab labels come only from getTabView.
        return null;
    }
}
