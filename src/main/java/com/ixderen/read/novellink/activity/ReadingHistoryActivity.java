package com.ixderen.read.novellink.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.adapter.ReadingHistoryAdapter;
import com.ixderen.read.novellink.bean.OnItemclickLister;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.book.been.ReadHistory;
import com.ixderen.read.novellink.fragment.NovelFragmentNew;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.newreader.manager.ChapterManager;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The books the user has read, newest first, page by page (user/read-log). A tap opens the book;
 * a long press or "Edit" enters the delete mode of ReadingHistoryAdapter, whose bar removes the
 * chosen records (user/del-read-log).
 */
public class ReadingHistoryActivity extends BaseActivity implements View.OnClickListener {
    private final List<ReadHistory.ReadHistoryBook> books = new ArrayList<>();
    private ReadingHistoryAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private TextView emptyView;
    private TextView editView;
    private LinearLayout deleteLayout;
    private int currentPage = 1;

    @Override
    public int initContentView() {
        return R.layout.activity_reading_history;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.titlebar_text)).setText(R.string.reading_history);
        findViewById(R.id.titlebar_back).setOnClickListener(this);
        editView = findViewById(R.id.reading_history_edit);
        editView.setOnClickListener(this);
        emptyView = findViewById(R.id.reading_history_empty);
        deleteLayout = findViewById(R.id.shelf_book_delete_btn);
        listView = findViewById(R.id.reading_history_list);
        adapter = new ReadingHistoryAdapter(new OnItemclickLister() {
            @Override
            public void onItemClick(BaseBook book, int position) {
            }

            @Override
            public void onItemClick(ReadHistory.ReadHistoryBook book, int position) {
                openBook(book);
            }

            @Override
            public void onItemLongClick(ReadHistory.ReadHistoryBook book, int position) {
                enterDeleteMode();
            }

            @Override
            public void onItemLongClick(BaseBook book, int position) {
            }
        }, books, this);
        listView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.reading_history_smr);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                currentPage = 1;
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
        refreshLayout.autoRefresh();
    }

    private void initData() {
        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("page", currentPage + "");
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/read-log", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ReadHistory history = HttpUtils.getGson().fromJson(response, ReadHistory.class);
                if (currentPage == 1) {
                    books.clear();
                }
                if (history == null || history.getList() == null || history.getList().isEmpty()) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    books.addAll(history.getList());
                }
                showList();
            }

            @Override
            public void onErrorResponse(String error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
        editView.setVisibility(books.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The stored book (with its reading position) when there is one, else the book from the
     * record.
     */
    private void openBook(ReadHistory.ReadHistoryBook book) {
        BaseBook baseBook = LitePal.where("book_id = ?", book.getBook_id()).findFirst(BaseBook.class);
        if (baseBook == null) {
            baseBook = new BaseBook();
            baseBook.setBook_id(book.getBook_id());
            baseBook.setName(book.getName());
            baseBook.setCover(book.getCover());
            baseBook.setAuthor(book.getAuthor());
            baseBook.setUid(Utils.getUID(this));
        }
        ChapterManager.getInstance().openBook(baseBook);
    }

    private void enterDeleteMode() {
        if (adapter.isDeletable()) {
            return;
        }
        deleteLayout.setVisibility(View.VISIBLE);
        editView.setText(R.string.done);
        adapter.setDeletable(true, findViewById(R.id.novel_delete), deleteLayout,
                findViewById(R.id.shelf_book_delete_del), 0, new NovelFragmentNew.DeleteBook() {
                    @Override
                    public void success() {
                        exitDeleteMode();
                    }

                    @Override
                    public void fail() {
                    }
                });
    }

    private void exitDeleteMode() {
        if (adapter.isDeletable()) {
            adapter.setDeletable(false);
        }
        deleteLayout.setVisibility(View.GONE);
        editView.setText(R.string.edit);
        showList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_back) {
            finish();
        } else if (v.getId() == R.id.reading_history_edit) {
            if (adapter.isDeletable()) {
                exitDeleteMode();
            } else {
                enterDeleteMode();
            }
        }
    }
}
