/*
 * Binds each wallet record's title, money and time into valnonor_item_record exactly as given,
 * with no formatting or prefix added.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.PtbRecordResult;

/**
 * 钱包记录
 */
public class RecordAdapter extends AdapterBase<PtbRecordResult.DataBean> {

    public RecordAdapter() {
        super("valnonor_item_record");
    }

    @Override
    protected void bindView(View row, PtbRecordResult.DataBean item, int position) {
        setText(row, "tv_title", item.getTitle());
        setText(row, "tv_money", item.getMoney());
        setText(row, "tv_time", item.getTime());
    }
}
