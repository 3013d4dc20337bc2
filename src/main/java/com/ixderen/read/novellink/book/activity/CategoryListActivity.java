/*
 * Shows the books of one store recommendation as a paged, pull-to-refresh list that opens a book's
 * details on tap. initDatas calls autoRefresh, whose onRefresh resets currentPage to 1 and calls
 * initData; load-more increments currentPage before fetching. Each reply goes through handData,
 * which replaces the rows on page 1, appends them on later pages, and turns load-more off once a
 * page comes back empty. The adapter type is chosen once in initViews from the "pai" extra.
 */
package com.ixderen.read.novellink.book.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.BaseActivity;
import com.ixderen.read.novellink.book.adapter.CategoryAdapter;
import com.ixderen.read.novellink.book.adapter.CategoryListAdapter;
import com.ixderen.read.novellink.book.been.StroreBookcLable;
import com.ixderen.read.novellink.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.view.BaseRyAdapter;
import com.ixderen.read.novellink.view.MyContentLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * All the books of one store label ("recommend_id"), page by page. The title is the label
 * ("labelint", else the one the server names); "pai" 1 shows the rank badges.
 */
public class CategoryListActivity extends BaseActivity {
    /**
     * Sent as recommend_id with every page request; null when the extra is absent.
     */
    private String recommendId;
    private TextView titleText;
    private SmartRefreshLayout refreshLayout;
    private BaseRyAdapter<StroreBookcLable.Book> adapter;
    /**
     * Shared by both listeners and handData, which reads the already-incremented value, e.g. after
     * two load-mores it is 3 and the reply is appended.
     */
    private int currentPage = 1;

    @Override
    public int initContentView() {
        return R.layout.activity_category_list;
    }

    @Override
    public void initViews() {
        recommendId = getIntent().getStringExtra("recommend_id");
        titleText = findViewById(R.id.titlebar_text);
        // May set null or empty text; handData then fills the title from the label in the reply.
        titleText.setText(getIntent().getStringExtra("labelint"));
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().getIntExtra("pai", 0) == 1) {
            // Both adapters can be assigned to BaseRyAdapter of Book, so the rest of the class
            // handles them the same way.
            adapter = new CategoryListAdapter(new ArrayList<StroreBookcLable.Book>(), 1);
        } else {
            adapter = new CategoryAdapter(new ArrayList<StroreBookcLable.Book>());
        }
        RecyclerView recyclerView = findViewById(R.id.category_list_re);
        MyContentLinearLayoutManager manager = new MyContentLinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                // Copied into an ArrayList so the whole list can go as one Serializable extra
                // alongside the tapped position.
                ArrayList<StroreBookcLable.Book> books = new ArrayList<>(adapter.getData());
                startActivity(new Intent(activity, NewBookInfoActivity.class)
                        .putExtra("position", position)
                        .putExtra("bean", books)
                        .putExtra("bookId", books.get(position).book_id));
            }
        });
        refreshLayout = findViewById(R.id.category_list_smr);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                currentPage = 1;
                // Turns load-more back on, since an earlier empty page may have switched it off.
                refreshLayout.setEnableLoadMore(true);
                initData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                currentPage++;
                initData();
            }
        });
    }

    @Override
    public void initDatas() {
        // Shows the refresh header and fires onRefresh, which loads page 1.
        refreshLayout.autoRefresh();
    }

    private void initData() {
        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("channel_id", "1");
        params.putExtraParams("recommend_id", recommendId);
        params.putExtraParams("page_num", currentPage + "");
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.novel-app.example/book/store", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Both finish calls run on every reply because either a refresh or a load-more may
                // be the one in progress.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                handData(response);
            }

            @Override
            public void onErrorResponse(String error) {
                // On failure the rows stay as they were and currentPage keeps its value.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Page 1 replaces the rows and later pages append; an empty page turns load-more off.
     */
    private void handData(String response) {
        StroreBookcLable label = HttpUtils.getGson().fromJson(response, StroreBookcLable.class);
        if (label == null) {
            return;
        }
        // Only used when the intent gave no title, so a given labelint is kept.
        if (TextUtils.isEmpty(titleText.getText())) {
            titleText.setText(label.label);
        }
        // An empty page leaves the current rows in place, so a refresh that returns nothing keeps
        // the old list.
        if (label.list == null || label.list.isEmpty()) {
            refreshLayout.setEnableLoadMore(false);
            return;
        }
        if (currentPage == 1) {
            adapter.setDatas(label.list);
        } else {
            adapter.addData(label.list);
        }
    }
}
