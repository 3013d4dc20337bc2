/*
 * Fetches the story categories once and builds a tab strip above a ViewPager, with one page per
 * category. initViews only finds the views; initDatas requests the categories and, when the reply
 * is not empty, setCategories builds the tabs, the pager adapter and the first selection. The tab
 * whose cid matches the "cid" extra opens first; tapping a tab moves the pager, and each page
 * change dims every other tab.
 */
package com.ixderen.read.novellink.book.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.BaseActivity;
import com.ixderen.read.novellink.book.adapter.PagerAdapter;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.HttpUtils;

import java.util.List;

/**
 * The story categories as tabs, each with a StoriesCategoryFragment page of its books. It opens
 * on the category "cid" (titled "name") when one is given, else on the first.
 */
public class StoriesCategoryListActivity extends BaseActivity {
    /**
     * The category to open first, compared with each category's getCid.
     */
    private String cid;
    private LinearLayout tabs;
    private ViewPager viewPager;

    @Override
    public int initContentView() {
        return R.layout.activity_stories_category_list;
    }

    @Override
    public void initViews() {
        cid = getIntent().getStringExtra("cid");
        String name = getIntent().getStringExtra("name");
        TextView title = findViewById(R.id.titlebar_text);
        // Falls back to a fixed string when no "name" extra is given.
        title.setText(name != null ? name : getString(R.string.stories_categories));
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabs = findViewById(R.id.stories_tabs);
        viewPager = findViewById(R.id.stories_viewpager);
    }

    @Override
    public void initDatas() {
        ReaderParams params = new ReaderParams(this);
        // Sent with no cid, and the reply's list is read as the categories, each carrying a title,
        // a cover and a cid.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.novel-app.example/book/category", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                StroreBookcLable categories = HttpUtils.getGson().fromJson(response, StroreBookcLable.class);
                if (categories != null && categories.list != null && !categories.list.isEmpty()) {
                    setCategories(categories.list);
                }
            }

            // A failure leaves the screen with no tabs, and nothing retries the request.
            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    private void setCategories(List<StroreBookcLable.Book> list) {
        int size = list.size();
        String[] titles = new String[size];
        String[] imgs = new String[size];
        String[] cats = new String[size];
        // Stays 0 when no category matches cid, so the first tab opens; when several match, the
        // last one wins.
        int current = 0;
        for (int i = 0; i < size; i++) {
            titles[i] = list.get(i).getTitle();
            imgs[i] = list.get(i).getCover();
            cats[i] = list.get(i).getCid();
            if (cats[i] != null && cats[i].equals(cid)) {
                current = i;
            }
        }
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), this, titles, imgs, cats);
        viewPager.setAdapter(adapter);
        // Tabs are added in page order, so child i of tabs belongs to page i, which selectTab
        // relies on.
        for (int i = 0; i < size; i++) {
            // Copied into a final local so each listener keeps its own index.
            final int index = i;
            View tab = adapter.getTabView(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabs.addView(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // selectTab is called directly because no page change fires when current is already the
        // shown page, e.g. 0.
        viewPager.setCurrentItem(current, false);
        selectTab(current);
    }

    private void selectTab(int position) {
        // The selected tab is fully opaque and the others are at half opacity.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }
}
