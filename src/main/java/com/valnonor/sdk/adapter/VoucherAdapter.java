/*
 * Binds each voucher's name, its money with a ￥ prefix, and its end time as text, with no date
 * formatting.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.VoucherListResult;

/**
 * 代金券
 */
public class VoucherAdapter extends AdapterBase<VoucherListResult.DataBean> {

    public VoucherAdapter() {
        super("valnonor_item_voucher");
    }

    @Override
    protected void bindView(View row, VoucherListResult.DataBean item, int position) {
        setText(row, "tv_name", item.getName());
        setText(row, "tv_money", "￥" + item.getMoney());
        setText(row, "tv_time", item.getEnd_time());
    }
}
