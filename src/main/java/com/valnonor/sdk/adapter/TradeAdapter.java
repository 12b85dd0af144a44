/*
 * Binds each trade's title and its price with a ￥ prefix; the price is used as is.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.TradeResult;

/**
 * 交易
 */
public class TradeAdapter extends AdapterBase<TradeResult.DataBean> {

    public TradeAdapter() {
        super("valnonor_item_trade");
    }

    @Override
    protected void bindView(View row, TradeResult.DataBean item, int position) {
        setText(row, "tv_title", item.getTitle());
        setText(row, "tv_price", "￥" + item.getPrice());
    }
}
