package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.SupListResult;

/**
 * 小号列表: name, default mark, and the switch, default and rename buttons.
 */
public class AccountAdapter extends AdapterBase<SupListResult.DataBean> {

    /**
     * 1 is the managing list, which shows the default and rename buttons.
     */
    private final int type;

    public AccountAdapter(int type) {
        super("valnonor_item_account");
        this.type = type;
    }

    @Override
    protected void bindView(View row, SupListResult.DataBean item, int position) {
        boolean isDefault = item.getIsdefault() == 1;
        setText(row, "tv_name", item.getName());
        findView(row, "tv_default").setVisibility(isDefault ? View.VISIBLE : View.GONE);
        findView(row, "iv_select").setSelected(isDefault);
        findView(row, "iv_select").setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        findView(row, "iv_swname").setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }
}
