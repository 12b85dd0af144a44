/*
 * Shows a paged list of entries of the given type and opens each entry in a web window. page
 * starts at 1 and goes up after each successful load. Page 1 replaces the list and later pages are
 * appended. The adapter's load-more callback requests the next page.
 */
package com.valnonor.sdk.window.pay;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.valnonor.sdk.adapter.AdapterBase;
import com.valnonor.sdk.adapter.StrategyAdapter;
import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.ui.BaseWindow;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.ResultCallback;

public class StrategyPanel extends BaseWindow {
    public StrategyAdapter adapter;

    public int page = 1;
    public int type = 0;


    public StrategyPanel(final Activity activity, int type) {
        super(activity);
        this.type = type;
        adapter = new StrategyAdapter();
        ListView lv = findView("lv");
        lv.setAdapter(adapter);
        adapter.setLoadMoreListener(lv, new AdapterBase.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadStrategies();
            }
        });

        adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterBase adapter, View v, int position) {
                // "&sdkos=ios" is added with an ampersand, so item URLs are expected to already
                // have a query string.
                AppUtil.openWeb(activity, StrategyPanel.this.adapter.getItem(position).getTitle(), StrategyPanel.this.adapter.getItem(position).getUrl()+"&sdkos=ios");
            }
        });

        loadStrategies();
    }

    @Override
    public String getLayoutName() {
        return "valnonor_winview_activity";
    }

    /**
     * 资讯列表
     */
    public final void loadStrategies() {
        ApiClient.getInstance().getStrategyList(type,page, new ResultCallback<StrategyResult>() {
            @Override
            public void onSuccess(StrategyResult result) {
                if (page == 1) {
                    adapter.setData(result.getList());
                } else {
                    adapter.addData(result.getList());
                }

                page += 1;
                // For example, current 3 of pageCount 3 calls loadMoreEnd, while current 2 of 3
                // calls loadMoreComplete and the next request asks for page 3. On error page does
                // not move, so a retry asks for the same page.
                if (result.getCurrent() >= result.getPageCount()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                adapter.loadMoreFail();
                showRequestError(e);
            }
        });
    }
}
