/*
 * Shows a paged list of trade listings, loaded page by page through the adapter's load-more
 * callback with a shared page counter. Tapping a row opens a detail page with the item id under
 * role_id, and the iv view opens app page 10.
 */
package com.valnonor.sdk.window.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valnonor.sdk.adapter.AdapterBase;
import com.valnonor.sdk.adapter.TradeAdapter;
import com.valnonor.sdk.domain.TradeResult;
import com.valnonor.sdk.ui.BaseWindow;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.ResultCallback;

/**
 * 交易
 */
public class TradeWindow extends BaseWindow {
    public TradeAdapter tradeAdapter;
    /**
     * Next page to request; it goes up by one only after a successful load.
     */
    public int page = 1;

    public TradeWindow(Activity activity) {
        super(activity);
        setupList();
        findView("iv").setOnClickListener(v -> AppUtil.openPage(activity, 10));
        loadTrades();
    }

    @Override
    public String getLayoutName() {
        return "valnonor_winview_deal";
    }

    public final void loadTrades() {
        ApiClient.getInstance().getTradeList(page, new ResultCallback<TradeResult>() {
            @Override
            public void onSuccess(TradeResult result) {
                // Page 1 replaces the rows; later pages are appended.
                if (page == 1) {
                    tradeAdapter.setData(result.getData());
                } else {
                    tradeAdapter.addData(result.getData());
                }
                page++;
                // For example, current page 2 of last page 2 ends load-more; page 1 of 2 allows
                // another load.
                if (result.getCurrent_page() >= result.getLast_page()) {
                    tradeAdapter.loadMoreEnd();
                } else {
                    tradeAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                // The load-more state is marked as failed and page is not advanced, so a retry
                // asks for the same page.
                tradeAdapter.loadMoreFail();
                showRequestError(e);
            }
        });
    }

    public final void setupList() {
        tradeAdapter = new TradeAdapter();
        ListView listView = findView("lv");
        listView.setAdapter(tradeAdapter);
        tradeAdapter.setLoadMoreListener(listView, new AdapterBase.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadTrades();
            }
        });
        tradeAdapter.setOnItemClickListener(new AdapterBase.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterBase parent, View view, int position) {
                Bundle data = new Bundle();
                // The id is sent as a string under the role_id key.
                data.putString("role_id", "" + tradeAdapter.getItem(position).getId());
                AppUtil.openDetail(activity, data);
            }
        });

    }
}
