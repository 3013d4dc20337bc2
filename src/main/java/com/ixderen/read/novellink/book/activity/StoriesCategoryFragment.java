/*
 * Lists one category's books in pages inside a tab, taking its category id from the arguments set
 * by getiniturl. onViewCreated builds the list and calls autoRefresh, whose onRefresh fetches page
 * 1; load-more bumps currentPage and fetches the next page. Replies replace the rows on page 1,
 * append them on later pages, and turn load-more off on an empty or unparsable page. refreshLayout
 * is set to null in onDestroyView, and both callbacks check it, so a reply that arrives after the
 * view is gone changes nothing.
 */
package com.ixderen.read.novellink.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.book.adapter.CategoryAdapter;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.novellink.fragment.BaseButterKnifeFragment;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.view.MyContentLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * The books of one story category, page by page.
 */
public class StoriesCategoryFragment extends BaseButterKnifeFragment {
    private String cid;
    private SmartRefreshLayout refreshLayout;
    private CategoryAdapter adapter;
    private int currentPage = 1;

    /**
     * Stores cat under "cid"; a fragment created without this factory has no arguments, and
     * requireArguments then throws in onViewCreated.
     */
    public static Fragment getiniturl(String cat) {
        StoriesCategoryFragment fragment = new StoriesCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cat);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_stories_category;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing key gives a null cid, which is sent as is with every request.
        cid = requireArguments().getString("cid");
        adapter = new CategoryAdapter(new ArrayList<StroreBookcLable.Book>());
        RecyclerView recyclerView = view.findViewById(R.id.stories_category_re);
        MyContentLinearLayoutManager manager = new MyContentLinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View v, int position) {
                // Copied into an ArrayList so the rows can go as one Serializable extra with the
                // tapped position.
                ArrayList<StroreBookcLable.Book> books = new ArrayList<>(adapter.getData());
                startActivity(new Intent(activity, NewBookInfoActivity.class)
                        .putExtra("position", position)
                        .putExtra("bean", books)
                        .putExtra("bookId", books.get(position).book_id));
            }
        });
        refreshLayout = view.findViewById(R.id.stories_category_smr);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                currentPage = 1;
                // Turns load-more back on after an earlier empty page switched it off.
                refreshLayout.setEnableLoadMore(true);
                initData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                currentPage++;
                initData();
            }
        });
        // Runs each time the view is created, so a recreated view starts from page 1 with a new,
        // empty adapter.
        refreshLayout.autoRefresh();
    }

    private void initData() {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("cid", cid);
        params.putExtraParams("page_num", currentPage + "");
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.novel-app.example/book/category", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A reply can land after onDestroyView; without this check it would touch the
                // layout of a destroyed view.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                StroreBookcLable page = HttpUtils.getGson().fromJson(response, StroreBookcLable.class);
                // A body that parses to null, or a page with no list, is treated as the end of the
                // data.
                if (page == null || page.list == null || page.list.isEmpty()) {
                    refreshLayout.setEnableLoadMore(false);
                } else if (currentPage == 1) {
                    adapter.setDatas(page.list);
                } else {
                    adapter.addData(page.list);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the pending request callbacks see null and skip their work.
        refreshLayout = null;
    }
}
