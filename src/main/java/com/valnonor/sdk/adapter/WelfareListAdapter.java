/*
 * Binds each welfare task's name, subtitle, description, reward and button text as given. The
 * button is enabled only for a task whose status is 1.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.WelfareResult;

/**
 * 福利任务
 */
public class WelfareListAdapter extends AdapterBase<WelfareResult.CBean.TaskListBean> {

    public WelfareListAdapter() {
        super("valnonor_item_welfare");
    }

    @Override
    protected void bindView(View row, WelfareResult.CBean.TaskListBean item, int position) {
        setText(row, "tv_name", item.getName());
        setText(row, "tv_sub", item.getSubTit());
        setText(row, "tv_desc", item.getDesc());
        setText(row, "tv_welfare", item.getWelfare());
        setText(row, "tv_btn", item.getBtnText());
        // Any status other than 1, including 0 or negative values, disables the button.
        findView(row, "tv_btn").setEnabled(item.getStatus() == 1);
    }
}
