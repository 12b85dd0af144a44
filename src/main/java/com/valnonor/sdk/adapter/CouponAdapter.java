/*
 * Binds coupon rows: name, money with a ￥ prefix, and a description shown only while the item is
 * selected, with iv_more's selected state matching. showExpired switches every row to the expired
 * label and a disabled button.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.CouponListResult;

/**
 * 优惠券: an expanded (selected) row shows its description; expired rows can't be redeemed.
 */
public class CouponAdapter extends AdapterBase<CouponListResult.ListBean> {

    /**
     * Read on each bind and applies to all rows; the list has to rebind after a change to show it.
     */
    public boolean showExpired = false;

    public CouponAdapter() {
        super("valnonor_item_coupon");
    }

    @Override
    protected void bindView(View row, CouponListResult.ListBean item, int position) {
        setText(row, "tv_name", item.getName());
        setText(row, "tv_money", "￥" + item.getMoney());
        setText(row, "tv_desc", item.getDesc());
        findView(row, "tv_desc").setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        findView(row, "iv_more").setSelected(item.isSelected());
        // Expired wins first; otherwise status 1 shows the received label and any other status
        // shows the take label. The button is enabled only when not expired and the status is not
        // 1.
        setText(row, "tv_get", showExpired ? "已过期" : item.getStatus() == 1 ? "已领取" : "领取");
        findView(row, "tv_get").setEnabled(!showExpired && item.getStatus() != 1);
    }
}
