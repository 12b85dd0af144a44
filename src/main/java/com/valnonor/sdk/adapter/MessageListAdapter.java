/*
 * Binds each message's title and shows iv_dot only while isIsRead is false.
 */
package com.valnonor.sdk.adapter;

import android.view.View;

import com.valnonor.sdk.domain.MessageResult;

/**
 * 消息: unread messages carry a dot.
 */
public class MessageListAdapter extends AdapterBase<MessageResult.DataBean> {

    public MessageListAdapter() {
        super("valnonor_item_message");
    }

    @Override
    protected void bindView(View row, MessageResult.DataBean item, int position) {
        setText(row, "tv_title", item.getTitle());
        // Set in both directions because a recycled row may still show the previous item's dot.
        findView(row, "iv_dot").setVisibility(item.isIsRead() ? View.GONE : View.VISIBLE);
    }
}
