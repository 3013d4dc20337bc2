/*
 * Shows one book-store tab: a banner carousel above a vertical list of labelled book sections,
 * filled from the book/store endpoint, with pull-to-refresh and load-more. getiniturl packs the
 * tab position, the category list and an optional preloaded store payload into the arguments.
 * onActivityCreated reads them, wires the list and the refresh listener in initViews, then either
 * renders the preloaded payload or triggers a refresh. A refresh runs postAsyncHttpEngine and then
 * initInfo, which appends parsed banners and sections to bannerItems and labels, the lists that
 * the banner and the adapter read from. Load-more sends the recommendId that initInfo takes from a
 * style-1 section, so that value is null until a first initInfo has run.
 */
package com.ixderen.read.novellink.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.adapter.BookCityAdapter;
import com.ixderen.read.novellink.bean.BannerItemStore;
import com.ixderen.read.novellink.bean.CategoryBean;
import com.ixderen.read.novellink.bean.GuessLikeBean;
import com.ixderen.read.novellink.bean.StoreBean;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.novellink.config.ReaderApplication;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.CustomerSchemeUtils;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.LocalDataUploadUtils;
import com.ixderen.read.novellink.utils.StringUtil;
import com.ixderen.read.novellink.utils.Utils;
import com.ixderen.read.novellink.view.GlideImageLoader;
import com.ixderen.read.novellink.view.MyContentLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookCityFragment extends BaseButterKnifeFragment {




    LayoutInflater layoutInflater;
    /**
     * Created with no data in initViews. initInfo gives it the whole labels list, and load-more
     * passes each further page's list to setData.
     */
    BookCityAdapter adapter;

    @BindView(R.id.book_city_re)
    RecyclerView bookCityRe;

    @BindView(R.id.fragemnt_home_banner)
    public XBanner fragemnt_home_banner;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Shown and hidden together with the banner in initInfo.
     */
    @BindView(R.id.zhanwei)
    public View zhanwei;

    /**
     * The banner's image loader looks entries up here by position, so this list must be the same
     * one handed to setBannerData.
     */
    List<BannerItemStore> bannerItems = new ArrayList<>();
    /**
     * Category id at this tab's position, sent as cid with every request.
     */
    int categoryId;
    /**
     * Page counter for load-more. It is raised before each request, so the first load-more asks
     * for page_num 2; a refresh sets it back to 1.
     */
    int pageNum = 1;

    /**
     * Section styles that initInfo keeps. addSuppertSttyles fills it with 1 to 7.
     */
    public ArrayList<Integer> suppertStyles = new ArrayList<>();

    /**
     * Taken from the last style-1 section that initInfo parsed, and sent as recommend_id on
     * load-more. It is null before that.
     */
    String recommendId;

    /**
     * Sections handed to the adapter. initInfo only appends, so a refresh or a new view must clear
     * this first.
     */
    ArrayList<StroreBookcLable> labels = new ArrayList<>();

    @Override
    public int initContentView() {
        return R.layout.fragment_book_city;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        layoutInflater = LayoutInflater.from(activity);
        // "position" must hold a decimal string that indexes into the "data" list, or parseInt or
        // get throws. For example, "0" with a non-null storeBean renders that payload without a
        // request.
        int id = Integer.parseInt(getArguments().getString("position"));
        ArrayList<CategoryBean> categorys = (ArrayList<CategoryBean>) getArguments().getSerializable("data");
        StoreBean storeBean = (StoreBean) getArguments().getSerializable("storeBean");
        categoryId = categorys.get(id).getId();
        // Must come before autoRefresh so that the refresh listener exists to handle it.
        initViews();
        if (storeBean == null) {
            mRefreshLayout.autoRefresh();
        } else {
            if (id == 0) {
                // The view may be made again while this fragment lives on: the page starts afresh,
                // as on a refresh.
                bannerItems.clear();
                labels.clear();
                pageNum = 1;
                // The bean is turned back into JSON so that initInfo parses it exactly like a
                // server reply. The JSON needs "banner" and "label" keys for anything to show.
                initInfo(HttpUtils.getGson().toJson(storeBean));
            } else {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * The position travels as a string because onActivityCreated parses it back. A null storeBean
     * makes the tab load from the network.
     */
    public static BookCityFragment getiniturl(String id, ArrayList<CategoryBean> data, StoreBean storeBean) {
        BookCityFragment newbookFragment = new BookCityFragment();
        Bundle localBundle = new Bundle();
        localBundle.putString("position", id);
        localBundle.putSerializable("data", data);
        localBundle.putSerializable("storeBean", storeBean);
        newbookFragment.setArguments(localBundle);
        return newbookFragment;
    }

    public void initViews() {
        adapter = new BookCityAdapter(activity, null);

        //添加支持的类型
        addSuppertSttyles();

        LinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bookCityRe.setLayoutManager(linearLayoutManager);
        bookCityRe.setAdapter(adapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Both indicators are closed at once, so the spinner goes away before the page
                // arrives.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();

                // After a refresh sets pageNum to 1, the first pull sends 2 and the second sends
                // 3.
                pageNum = pageNum + 1;
                ReaderParams params = new ReaderParams(activity);
                params.putExtraParams("channel_id", "1");
                params.putExtraParams("cid", "" + categoryId);
                params.putExtraParams("page_num", pageNum + "");
                params.putExtraParams("recommend_id", recommendId);
                String json = params.generateParamsJson();
                HttpUtils.getInstance().sendRequestRequestParams3( "https://api.novel-app.example/book/store", json, true, new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // An empty reply is ignored. Otherwise the reply is read as a
                        // GuessLikeBean and only its list reaches the adapter.
                        if (StringUtil.isNotEmpty(response)) {
                            GuessLikeBean guessLikeBean = HttpUtils.getGson().fromJson(response, GuessLikeBean.class);
                            adapter.setData(guessLikeBean.getList());
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {

                    }
                });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Cleared first because initInfo appends to both lists. Without this, a refresh
                // would show every banner and section twice. The paging starts over too.
                bannerItems.clear();
                labels.clear();
                pageNum = 1;
                postAsyncHttpEngine(categoryId+"");
                // Closed right away, not when the reply comes. The list changes only once initInfo
                // runs.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void addSuppertSttyles() {
        suppertStyles.add(1);
        suppertStyles.add(2);
        suppertStyles.add(3);
        suppertStyles.add(4);
        suppertStyles.add(5);
        suppertStyles.add(6);
        suppertStyles.add(7);
    }

    /**
     * Calls the same endpoint as load-more but without page_num or recommend_id, so it fetches the
     * first page with both banners and sections.
     */
    public void postAsyncHttpEngine(String cid){
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("channel_id", "1");
        params.putExtraParams("cid", cid);
        String json = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3( "https://api.novel-app.example/book/store", json, true, new HttpUtils.ResponseListener() {

            @Override
            public void onResponse(String response) {
                // A tab whose view is gone fills nothing; it loads again when shown.
                if (bookCityRe != null) initInfo(response);
            }

            @Override
            public void onErrorResponse(String error) {

            }
        });
    }

    public void initInfo(String response) {
        try {
            Context context =  ReaderApplication.getAppContext();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int margin = Utils.dip2px(context, 16.0F);
            // The banner keeps a 3:8 height-to-width ratio inside 16dp side margins. For example,
            // on a screen 1080px wide where 16dp comes to 48px: (1080 − 96) × 3 / 8 = 369px, with
            // integer division truncating any remainder.
            int heightPx = (displayMetrics.widthPixels - 2 * margin) * 3 / 8;

            ViewGroup.LayoutParams layoutParams = fragemnt_home_banner.getLayoutParams();
            layoutParams.height = heightPx;
            fragemnt_home_banner.setLayoutParams(layoutParams);

            // getString throws JSONException when "banner" or "label" is missing. The catch below
            // then ends the method, leaving later steps undone.
            JSONObject object = new JSONObject(response);
            JsonParser parser = new JsonParser();
            //解析banner数据
            JsonArray banner = parser.parse(object.getString("banner")).getAsJsonArray();
            for (JsonElement bannerObtem : banner) {
                BannerItemStore storeBannerItem = HttpUtils.getGson().fromJson(bannerObtem, BannerItemStore.class);
                bannerItems.add(storeBannerItem);
            }
            // When no banners arrived, both the banner and zhanwei are hidden.
            if(bannerItems.size() >0 && bannerItems != null) {
                fragemnt_home_banner.setVisibility(View.VISIBLE);
                zhanwei.setVisibility(View.VISIBLE);
                fragemnt_home_banner.setBannerData(bannerItems);

                fragemnt_home_banner.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        // The image comes from bannerItems by position, not from model, with
                        // corner radius 4.
                        GlideImageLoader.setRadiusBannerImage(ReaderApplication.getAppContext(), 4, bannerItems.get(position).getImage(), (ImageView) view);
                    }
                });
            }else{
                fragemnt_home_banner.setVisibility(View.GONE);
                zhanwei.setVisibility(View.GONE);
            }
            // Set whether or not the banner is shown. The click opens the target, then records the
            // banner's id and content for upload.
            fragemnt_home_banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object model, View view, int position) {
                    BannerItemStore bannerItem = (BannerItemStore) model;
                    int action = bannerItem.getAction();
                    Onclick(bannerItem, activity, action);

                    HashMap<String, Object> trackMap = new HashMap<>();
                    trackMap.put("type", "banner");
                    trackMap.put("name", "Banner");
                    trackMap.put("listId", bannerItem.getId());
                    trackMap.put("bid", bannerItem.getContent());
                    LocalDataUploadUtils.uploadDeeplink(ReaderApplication.getAppContext(), "store_item_click", HttpUtils.getGson().toJson(trackMap));
                }
            });
            //解析label类型
            JsonArray label = parser.parse(object.getString("label")).getAsJsonArray();
            for (JsonElement labelOtem : label) {
               StroreBookcLable store =  HttpUtils.getGson().fromJson(labelOtem, StroreBookcLable.class);
               if(suppertStyles.contains(store.style)){
                   if(store.style ==1){
                       recommendId = store.recommend_id;
                   }
                   if(store.list.size() ==0) continue;
                   labels.add(store);
               }
            }

            // The adapter gets the whole accumulated list, not just the sections added in this
            // call.
            adapter.setDatas(labels);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
        }
    }

    /**
     * The choice is made on the banner's own action. Action 1 opens the book detail screen with a
     * one-book list built from the banner's fields, and action 2 hands its content to
     * CustomerSchemeUtils as a URI. Any other action does nothing.
     */
    private static void Onclick(BannerItemStore bannerItem, Activity context, int id) {
        int action = bannerItem.getAction();
        switch (action) {
            case 1:
                ArrayList<StroreBookcLable.Book> bookLable = new ArrayList<>();
                StroreBookcLable.Book book = new StroreBookcLable.Book();
                book.setBook_id(bannerItem.getContent());
                book.setName(bannerItem.getBookName());
                book.setCover(bannerItem.getBookCover());
                bookLable.add(book);
                Intent intent = new Intent(context, NewBookInfoActivity.class);
                // Position 0 is passed alongside a list that holds only this banner's book.
                intent.putExtra("position", 0);
                intent.putExtra("bean", bookLable);
                context.startActivity(intent);
                break;
            case 2:
                CustomerSchemeUtils.SchemeTo(context, Uri.parse(bannerItem.getContent()));
                break;
        }
    }
}
