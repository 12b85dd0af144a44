/*
 * Reacts to a tap on a message row by first asking the server to mark an unread message as read,
 * then showing its page in the window's WebView. MarkReadCallback receives the server's reply,
 * along with this listener and the tapped position.
 */
package com.valnonor.sdk.window.pay;

import android.view.View;

import com.valnonor.sdk.adapter.AdapterBase;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.Logger;

public class ItemClickListener implements AdapterBase.OnItemClickListener {

    public final MessageWindow messageWindow;
    public final OnDataChangeListener listener;

    public ItemClickListener(MessageWindow messageWindow, OnDataChangeListener listener) {
        this.messageWindow = messageWindow;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterBase adapter, View view, int position) {
        if (!messageWindow.messageAdapter.getItem(position).isIsRead()) {
            // A quick repeat tap skips the mark-read request, but the page below still opens.
            if(!messageWindow.isFastClick()){
                ApiClient.getInstance().markRead(messageWindow.messageAdapter.getItem(position).getId(), new MarkReadCallback(this, position));
            }
        }

        messageWindow.content.setVisibility(View.VISIBLE);
        messageWindow.webView.loadUrl(messageWindow.messageAdapter.getItem(position).getUrl()+"&os=ios&sdkos=ios");
        Logger.msg(messageWindow.messageAdapter.getItem(position).getUrl()+"&os=ios&sdkos=ios");
    }
}
