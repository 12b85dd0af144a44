/*
 * Receives the server's reply to a mark-read request and, on success, updates the tapped row and
 * tells the outer listener that the data changed.
 */
package com.valnonor.sdk.window.pay;

import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.ResultCallback;

public class MarkReadCallback extends ResultCallback<Result>{

    public final ItemClickListener itemClickListener;
    public final int position;

    public MarkReadCallback(ItemClickListener itemClickListener, int position) {
        this.itemClickListener = itemClickListener;
        this.position = position;
    }

    @Override
    public void onSuccess(Result result) {
        // Only a result whose getZ() is 1 changes anything. The position saved at tap time picks
        // the item, and notifyDataSetChanged redraws the row as read.
        if (result.getZ() == 1) {
            itemClickListener.listener.onChange();

            itemClickListener.messageWindow.messageAdapter.getItem(position).setIsRead(true);
            itemClickListener.messageWindow.messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Exception e) {
        Logger.msg(e.getLocalizedMessage());
    }
}
