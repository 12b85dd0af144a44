package com.valnonor.sdk.adapter;

import android.text.TextUtils;
import android.view.View;

import com.valnonor.sdk.domain.GiftResult;

/**
 * 礼包: a received gift shows its code instead of the receive button.
 */
public class GiftAdapter extends AdapterBase<GiftResult.DataBean> {

    public GiftAdapter() {
        super("valnonor_item_gift");
    }

    @Override
    protected void bindView(View row, GiftResult.DataBean item, int position) {
        setText(row, "tv_name", item.getName());
        setText(row, "tv_content", item.getContent());
        setText(row, "tv_get", TextUtils.isEmpty(item.getCode()) ? "领取" : "查看");
    }
}
