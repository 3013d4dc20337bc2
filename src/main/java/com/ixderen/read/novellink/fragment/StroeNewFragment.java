/*
 * Once the host activity exists, finds the pager, posts a store request for channel 1 and builds
 * the tabs from the reply. initInfo reads the reply twice: the "category" array element by element
 * into CategoryBean, and the whole reply into StoreBean. Every tab gets the full category list,
 * its own index as a string and the same StoreBean, and each tab's title is the category name at
 * its index.
 */
package com.ixderen.read.novellink.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.adapter.MyFragmentPagerAdapter;
import com.ixderen.read.novellink.bean.CategoryBean;
import com.ixderen.read.novellink.bean.StoreBean;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store tab: loads the first store page, whose "category" list gives one BookCityFragment tab
 * per category. The first tab shows the page already loaded; the others load their own.
 */
public class StroeNewFragment extends BaseButterKnifeFragment {

    ViewPager storeViewPager;

    @Override
    public int initContentView() {
        return R.layout.fragment_store_new;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view made in onCreateView exists by now, so getView() returns it.
        storeViewPager = getView().findViewById(R.id.fragment_store_viewpager);
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("channel_id", "1");
        String json = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.novel-app.example/book/store", json, true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                initInfo(response);
            }

            @Override
            public void onErrorResponse(String error) {

            }
        });
    }

    public void initInfo(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // getString returns the array as JSON text, which Gson parses again; a missing
            // "category" throws JSONException, caught below, so no adapter is set.
            JsonArray category = new JsonParser().parse(object.getString("category")).getAsJsonArray();
            final ArrayList<CategoryBean> categorys = new ArrayList<>();
            for (JsonElement element : category) {
                categorys.add(HttpUtils.getGson().fromJson(element, CategoryBean.class));
            }
            // The same reply parsed as a whole, shared by all tabs.
            StoreBean storeBean = HttpUtils.getGson().fromJson(response, StoreBean.class);
            List<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < categorys.size(); i++) {
                // The index goes as text, "0", "1" and so on, matching the category at that
                // position.
                fragments.add(BookCityFragment.getiniturl(i + "", categorys, storeBean));
            }
            // The child manager, since the tab fragments live inside this fragment.
            storeViewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments) {
                @Override
                public CharSequence getPageTitle(int position) {
                    // Tab titles follow the category order, so tab i is titled with category i's
                    // name.
                    return categorys.get(position).getName();
                }
            });
        } catch (JSONException e) {
        }
    }
}
