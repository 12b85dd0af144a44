/*
 * Shows a paged voucher list under two tabs. Choosing a tab resets page to 1, empties the adapter
 * and loads again. Load-more requests then continue from the page reached.
 */
package com.valnonor.sdk.window.pay;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.adapter.AdapterBase;
import com.valnonor.sdk.adapter.VoucherAdapter;
import com.valnonor.sdk.domain.VoucherListResult;
import com.valnonor.sdk.ui.BaseWindow;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.ResultCallback;

public class VoucherPanel extends BaseWindow {
    public TextView allTab, otherTab;
    public VoucherAdapter adapter;

    public int page = 1;

    public VoucherPanel(Activity activity) {
        super(activity);

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v);
            }
        };

        allTab = findView("tv1");
        otherTab = findView("tv2");
        setClickListeners(l, "tv1", "tv2");

        ListView lv = findView("lv");
        adapter = new VoucherAdapter();
        lv.setAdapter(adapter);
        adapter.setLoadMoreListener(lv, new AdapterBase.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVouchers();
            }
        });

        // Selecting the first tab here also performs the first load.
        selectTab(allTab);
    }

    @Override
    public String getLayoutName() {
        return "valnonor_view_voucher";
    }

    public final void selectTab(View v) {
        allTab.setSelected(false);
        otherTab.setSelected(false);
        v.setSelected(true);

        page = 1;
        adapter.setData(null);
        loadVouchers();
    }

    /**
     * 加载代金券列表
     */
    public final void loadVouchers() {
        // The filter is read from the tab state when the request is made: 1 when tv1, the same
        // view as allTab, is selected, and 0 otherwise.
        boolean isCommon = findView("tv1").isSelected();
        ApiClient.getInstance().getVoucherList(page, isCommon ? 1 : 0, new ResultCallback<VoucherListResult>() {
            @Override
            public void onSuccess(VoucherListResult result) {
                if (page == 1) {
                    adapter.setData(result.getData().getData());
                } else {
                    adapter.addData(result.getData().getData());
                }

                // page moves forward only on success. For example, current_page 2 of last_page 5
                // calls loadMoreComplete and the next request asks for page 3, while current_page
                // 5 calls loadMoreEnd.
                page += 1;
                if (result.getData().getCurrent_page() >= result.getData().getLast_page()) {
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
