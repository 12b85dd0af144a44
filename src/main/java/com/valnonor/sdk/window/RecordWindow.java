/*
 * Shows the wallet record list one page at a time. loadRecords fetches the page named by
 * pageNumber, fills the adapter and advances the counter, and the adapter's load-more callback
 * calls it again for the next page.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.widget.ListView;

import com.valnonor.sdk.adapter.AdapterBase;
import com.valnonor.sdk.adapter.RecordAdapter;
import com.valnonor.sdk.domain.PtbRecordResult;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.ResultCallback;

public class RecordWindow extends BaseWindow {

    public RecordAdapter adapter;
    public int pageNumber = 1;

    public RecordWindow(Context context) {
        super(context, 600);
    }

    @Override
    public String getLayoutName() {
        return "valnonor_window_lv";
    }

    @Override
    public void initViews() {
        // pageNumber is reset here as well, so the first request always asks for page 1 and
        // replaces the list instead of appending to it.
        pageNumber = 1;
        setTextOf("tv_title", "钱包记录");

        ListView lv = findView("lv");
        adapter = new RecordAdapter();
        lv.setAdapter(adapter);
        adapter.setLoadMoreListener(lv, new AdapterBase.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecords();
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        ApiClient.getInstance().fetchRecords(pageNumber, new ResultCallback<PtbRecordResult>() {
            @Override
            public void onSuccess(PtbRecordResult result) {
                if (pageNumber == 1) {
                    adapter.setData(result.getData().getData());
                } else {
                    adapter.addData(result.getData().getData());
                }
                // The counter moves only on success, so after a failure the next load-more asks
                // for the same page again.
                pageNumber++;
                // Once the current page reaches the last, loadMoreEnd marks the list as finished;
                // for example, current_page 3 of last_page 3 ends it. Page 2 of 3 only completes
                // this load.
                if (result.getData().getCurrent_page() >= result.getData().getLast_page()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Exception error) {
                adapter.loadMoreFail();
                showRequestError(error);
            }
        });
    }

}
