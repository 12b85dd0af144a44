/*
 * Shows a paged list of schedules under two tabs, tv1 and tv2, where the selected tab decides the
 * second argument passed to fetchSchedules. Selecting a tab resets the page counter, clears the
 * adapter and loads page 1. The adapter's load-more listener calls loadServers for later pages.
 * Each fetched page is folded into rows of two items before it is set or appended.
 */
package com.valnonor.sdk.window.pay;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.valnonor.sdk.adapter.AdapterBase;
import com.valnonor.sdk.adapter.ServerListAdapter;
import com.valnonor.sdk.domain.ScheduleBean;
import com.valnonor.sdk.domain.ScheduleResult;
import com.valnonor.sdk.ui.BaseWindow;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ServerWindow extends BaseWindow{

    private int page = 1;

    private boolean tv1Selected = true;// tv1选中
    private ServerListAdapter serverAdapter;

    public ServerWindow(Activity activity) {
        super(activity);
        initList();

        setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v);
            }
        }, "tv1", "tv2");

        // The initial selection triggers the first load, so initList must already have created
        // serverAdapter.
        selectTab(findView("tv1"));
    }

    private void selectTab(View view) {
        tv1Selected = view == findView("tv1");

        findView("tv1").setSelected(tv1Selected);
        findView("tv2").setSelected(!tv1Selected);
        page = 1;
        // Clearing first stops rows from the previous tab from showing while the new tab's first
        // page loads.
        serverAdapter.setData(null);
        loadServers();
    }

    @Override
    public String getLayoutName() {
        return "valnonor_winview_server";
    }

    private void loadServers() {
        // Sends 1 when tv1 is selected and 0 when tv2 is selected.
        ApiClient.getInstance().fetchSchedules(page, tv1Selected ? 1 : 0, new ResultCallback<ScheduleResult>() {
            @Override
            public void onSuccess(ScheduleResult result) {

                // 每两条数据合并为一行
                List<ScheduleBean> lstScheduleBeans = new ArrayList<>();
                if (!result.getData().isEmpty()){
                    // Items are paired by index: five items give rows (0,1), (2,3) and (4,null). A
                    // null second item also leaves that row's right slot empty.
                    for (int i = 0; i < result.getData().size(); i = i + 2) {
                        if (result.getData().size()>(i + 1) && result.getData().get(i + 1)!=null) {
                            lstScheduleBeans.add(new ScheduleBean(result.getData().get(i), result.getData().get(i+1)));
                        } else {
                            lstScheduleBeans.add(new ScheduleBean(result.getData().get(i), null));
                        }
                    }
                }


                if (page == 1) {
                    serverAdapter.setData(lstScheduleBeans);
                } else {
                    serverAdapter.addData(lstScheduleBeans);
                }
                // As in the message list, page advances only on success, and reaching the server's
                // last page ends load-more.
                page++;

                if (result.getCurrent_page() >= result.getLast_page()) {
                    serverAdapter.loadMoreEnd();
                } else {
                    serverAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                showRequestError(e);
                serverAdapter.loadMoreFail();
            }
        });
    }

    private void initList() {
        ListView lv = findView("lv");
        serverAdapter = new ServerListAdapter();
        lv.setAdapter(serverAdapter);
        serverAdapter.setLoadMoreListener(lv, new AdapterBase.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadServers();
            }
        });
    }
}
