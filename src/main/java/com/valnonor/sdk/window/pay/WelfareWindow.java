/*
 * Shows welfare tasks grouped into type tabs. The constructor wires the claim button and the task
 * list, then fetches the task types. When that reply's getA() is "1", TaskTabs inflates one tab
 * per type, the tabs go into lin_type, and the first type's tasks load. Tapping a tab records
 * selectedIndex and reloads. Because loadWelfare always asks for the type at selectedIndex, the
 * tabs must exist before it runs. Task rows open a confirm dialog or an app page depending on
 * their status and subtitle.
 */
package com.valnonor.sdk.window.pay;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.adapter.AdapterBase;
import com.valnonor.sdk.adapter.WelfareListAdapter;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.TaskTypeResult;
import com.valnonor.sdk.domain.WelfareResult;
import com.valnonor.sdk.ui.BaseWindow;
import com.valnonor.sdk.ui.ConfirmDialog;
import com.valnonor.sdk.ui.DialogBuilder;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.DisplayUtil;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class WelfareWindow extends BaseWindow {
    /**
     * Index into TaskTabs of the type whose tasks are shown; it stays 0 until a tab is tapped.
     */
    private int selectedIndex = 0;

    private WelfareListAdapter taskAdapter;
    private TaskTabs tabs;
    private LinearLayout tabContainer;
    private OnDataChangeListener dataChangeListener;

    public WelfareWindow(final Activity activity, OnDataChangeListener dataChangeListener) {
        super(activity);
        this.dataChangeListener = dataChangeListener;
        findView("tv_get").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens app page 12 only on confirm, then dismisses itself.
                new ConfirmDialog(activity).setMessage("是否要返回星河盒子进行领取奖励").setTitle("").setConfirmText("是").setCancelText("否").setConfirmListener(new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialog, View confirmView) {
                        AppUtil.openPage(activity, 12);
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        tabContainer = findView("lin_type");

        taskAdapter = new WelfareListAdapter();

        ListView listView = findView("lv");

        taskAdapter.setOnItemClickListener(new AdapterBase.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterBase adapter, View view, final int position) {
                // Status 1 gets the same confirm-then-open-page-12 flow as the tv_get button.
                // Otherwise, only a row whose subtitle exactly matches the fixed text opens page
                // 6, and all other rows do nothing.
                if (taskAdapter.getItem(position).getStatus() == 1) {
                    new ConfirmDialog(activity).setMessage("是否要返回星河盒子进行领取奖励").setConfirmText("是").setCancelText("否").setConfirmListener(new DialogBuilder.DialogClickListener() {
                        @Override
                        public void onClick(DialogBuilder dialog, View confirmView) {
                            AppUtil.openPage(activity, 12);
                            dialog.dismiss();
                        }
                    }).show();
                } else if (taskAdapter.getItem(position).getSubTit().equals("盒子内游戏详情页参与")) {
                    AppUtil.openPage(activity, 6);
                }
            }
        });
        listView.setAdapter(taskAdapter);

        // Task types load first because loadWelfare reads tabs, and only the task-type callback
        // creates them.
        loadTaskTypes();
    }

    @Override
    public String getLayoutName() {
        return "valnonor_welfare_view";
    }

    private void loadWelfare() {
        ApiClient.getInstance().fetchWelfare(tabs.getTabData(selectedIndex).getType(), new ResultCallback<WelfareResult>() {
            @Override
            public void onSuccess(WelfareResult result) {
                // The key string is shown in tv_flb. The flb_lin row is hidden only when the key
                // equals that exact fixed string, so any other text keeps the row visible.
                if (result.getC().getKey().equals("0福利币")) {
                    findView("flb_lin").setVisibility(View.GONE);
                } else {
                    findView("flb_lin").setVisibility(View.VISIBLE);
                }


                setTextOf("tv_flb", result.getC().getKey());
                // Each load replaces the whole list; there is no paging here.
                taskAdapter.setData(result.getC().getTaskList());
            }

            @Override
            public void onError(Exception e) {
                showRequestError(e);
            }
        });
    }


    private void loadTaskTypes() {
        ApiClient.getInstance().fetchTaskTypes(new ResultCallback<TaskTypeResult>() {
            @Override
            public void onSuccess(TaskTypeResult result) {
                // Any other getA() value shows getB() as a toast and builds no tabs, so no tab
                // taps or welfare loads follow.
                if (result.getA().equals("1")) {
                    tabs = new TaskTabs(result.getC(), activity);
                    //绑定数据
                    for (int i = 0; i < result.getC().size(); i++) {
                        // Each listener captures its own copy of the index, so tapping the third
                        // tab selects index 2 rather than the loop's last value.
                        final int index = i;
                        TextView textView = tabs.getTabView(i);
                        tabContainer.addView(textView);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                        // 12 dp is converted to pixels for this screen's density to become the
                        // left margin. The inflated view only gets LinearLayout params when
                        // addView runs, so addView must come before getLayoutParams.
                        layoutParams.leftMargin = DisplayUtil.dip2px(activity, 12.0F);
                        textView.setLayoutParams(layoutParams);
                        // Tab 0 is highlighted to match selectedIndex's initial value of 0, whose
                        // tasks load after the loop.
                        tabs.selectTab(0);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedIndex = index;
                                tabs.selectTab(index);
                                loadWelfare();
                            }
                        });
                    }
                    loadWelfare();
                } else {
                    Toast.makeText(activity,result.getB(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                showRequestError(e);
            }
        });
    }


    /**
     * Keeps the tab views and their type data in parallel lists, so the view at index i belongs to
     * the type at index i.
     */
    private class TaskTabs {

        Context context;

        List<TextView> tabViews;
        List<TaskTypeResult.CData> tabData;

        TaskTabs(List<TaskTypeResult.CData> tabData, Context context) {
            this.tabData = tabData;
            this.context = context;
            buildTabs();
        }

        private void buildTabs() {
            tabViews = new ArrayList<>();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < tabData.size(); i++) {
                // Inflated without a parent, each tab has no layout params until it is added to a
                // container.
                TextView textView = (TextView) inflater.inflate(MResource.getLayoutId(context, "valnonor_type_text"), null, false);
                textView.setText(tabData.get(i).getTitle());
                tabViews.add(textView);
            }

        }

        /**
         * Marks exactly one tab as selected; an index outside the range clears them all.
         */
        void selectTab(int selectedIndex) {
            for (int i = 0; i < tabViews.size(); i++) {
                tabViews.get(i).setSelected(selectedIndex == i);
            }
        }

        TextView getTabView(int index) {
            return tabViews.get(index);
        }

        TaskTypeResult.CData getTabData(int index) {
            return tabData.get(index);
        }
    }
}
