/*
 * Binds each item's title and time into valnonor_item_strategy as given, with no formatting.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.StrategyResult;

/**
 * 活动、福利、攻略
 */
public class StrategyAdapter extends AdapterBase<StrategyResult.ListBean> {

    public StrategyAdapter() {
        super("valnonor_item_strategy");
    }

    @Override
    protected void bindView(View row, StrategyResult.ListBean item, int position) {
        setText(row, "tv_title", item.getTitle());
        setText(row, "tv_time", item.getTime());
    }
}
