/*
 * Each ScheduleBean holds a left entry and an optional right entry, so one row shows two schedule
 * entries. The left entry must be non-null, because it is read without a check.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.ScheduleBean;

/**
 * 开服表: two entries a row, the right one hidden when missing.
 */
public class ServerListAdapter extends AdapterBase<ScheduleBean> {

    public ServerListAdapter() {
        super("valnonor_item_server");
    }

    @Override
    protected void bindView(View row, ScheduleBean item, int position) {
        setText(row, "tv_name1", item.getLeft().getName());
        setText(row, "tv_time1", item.getLeft().getTime());
        // INVISIBLE rather than GONE keeps the right half's space in the layout when there is no
        // right entry.
        findView(row, "ll_right").setVisibility(item.getRight() == null ? View.INVISIBLE : View.VISIBLE);
        // With no right entry its texts are left untouched; a recycled row keeps old text but it
        // is hidden.
        if (item.getRight() != null) {
            setText(row, "tv_name2", item.getRight().getName());
            setText(row, "tv_time2", item.getRight().getTime());
        }
    }
}
