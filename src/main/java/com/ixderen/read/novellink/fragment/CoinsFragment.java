/*
 * Shows a paged list of coin records fetched from the server, with pull-to-refresh and load-more.
 * onActivityCreated wires the RecyclerView to the adapter and starts a refresh. The refresh and
 * load-more callbacks set currentPage and call initData, which posts the page number and device
 * time zone and passes the JSON reply to handData. handData replaces the rows for page 1, appends
 * them for later pages, and turns load-more off when a page comes back empty or is the last one.
 * currentPage is shared by these callbacks and the error path, which steps it back.
 */
package com.ixderen.read.novellink.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.adapter.CoinsAdapter;
import com.ixderen.read.novellink.bean.CoinsBean;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.view.MyContentLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.TimeZone;

public class CoinsFragment extends BaseButterKnifeFragment {
    @BindView(R.id.coins_re)
    RecyclerView coinsRe;
    @BindView(R.id.coins_refreshCon)
    SmartRefreshLayout coinsRefreshCon;
    /**
     * Page number sent with the next request; starts at 1, is reset to 1 on refresh and is raised
     * by one on load-more.
     */
    int currentPage = 1;
    /**
     * Created with no data; rows arrive only through setDatas and addData in handData.
     */
    CoinsAdapter coinsAdapter = new CoinsAdapter(null);

    @Override
    public int initContentView() {
        return R.layout.item_coins_re;
    }

    /**
     * Parses the reply into a CoinsBean. An empty or missing list disables load-more and leaves
     * the shown rows untouched. For example, with total_page 3, page 1 replaces the rows, page 2
     * appends and keeps load-more on, and page 3 appends and turns load-more off.
     */
    public void handData(String msg) {
        CoinsBean coinsBean = HttpUtils.getGson().fromJson(msg, CoinsBean.class);
        if (coinsBean.getList() == null || coinsBean.getList().size() <= 0) {
            coinsRefreshCon.setEnableLoadMore(false);
            return;
        }
        if (coinsBean.getCurrent_page() == 1) {
            coinsAdapter.setDatas(coinsBean.getList());
        } else {
            // Reaching the last page stops further load-more requests until onRefresh turns it
            // back on.
            if (coinsBean.getCurrent_page() == coinsBean.getTotal_page()) {
                coinsAdapter.addData(coinsBean.getList());
                coinsRefreshCon.setEnableLoadMore(false);
                return;
            }
            coinsAdapter.addData(coinsBean.getList());
        }

    }

    public void initData() {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("page", currentPage + "");
        // The server gets the device's default time zone ID along with the page number.
        params.putExtraParams("time_zone", TimeZone.getDefault().getID());
        String paramsJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/pay/gold-detail", paramsJson, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String errMsg) {
                // The failed page is asked for again on the next load-more.
                if (currentPage > 1) currentPage--;
                coinsRefreshCon.finishRefresh();
                coinsRefreshCon.finishLoadMore();
            }

            @Override
            public void onResponse(String response) {
                // The list is updated before both indicators are finished, so whichever gesture
                // started the request ends its animation with the new rows in place.
                handData(response);
                coinsRefreshCon.finishRefresh();
                coinsRefreshCon.finishLoadMore();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        coinsRe.setLayoutManager(linearLayoutManager);
        coinsRe.setAdapter(coinsAdapter);
        coinsAdapter.setEmptyView(R.layout.null_data);
        coinsRefreshCon.autoRefresh();
        // Refresh resets paging and re-enables load-more, because handData may have turned it off
        // on an earlier pass.
        coinsRefreshCon.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request so that initData asks for the next one;
                // onErrorResponse lowers it again if the request fails.
                currentPage++;
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                coinsRefreshCon.setEnableLoadMore(true);
                initData();
            }
        });

    }
}
