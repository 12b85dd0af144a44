/*
 * Confirm dialog on DialogBuilder: the constructor inflates its layout and makes the cancel button
 * dismiss it, and chained setters fill its title, message and button texts or hide cancel. The
 * confirm button does nothing until setConfirmListener gives it a listener, and that listener has
 * to dismiss the dialog itself if it should close.
 */
package com.valnonor.sdk.ui;

import android.content.Context;
import android.view.View;

/**
 * 确认框: a title, a message, a confirm button and a cancel button that closes it.
 */
public class ConfirmDialog extends DialogBuilder {

    public ConfirmDialog(Context context) {
        super(context);
        // Has to come before setButtonListener, which looks the button up in the view this
        // inflates.
        setLayoutName("valnonor_dialog_confirm");
        setButtonListener("btn_cancel", new DialogClickListener() {
            @Override
            public void onClick(DialogBuilder dialog, View v) {
                dialog.dismiss();
            }
        });
    }

    public ConfirmDialog setTitle(CharSequence title) {
        setText("tv_title", title);
        return this;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        setText("tv_message", message);
        return this;
    }

    public ConfirmDialog setConfirmText(CharSequence text) {
        setText("btn_confirm", text);
        return this;
    }

    public ConfirmDialog setCancelText(CharSequence text) {
        setText("btn_cancel", text);
        return this;
    }

    public ConfirmDialog hideCancel() {
        // Gone rather than invisible, so the layout gives its space to the other views.
        findView("btn_cancel").setVisibility(View.GONE);
        return this;
    }

    public ConfirmDialog setConfirmListener(DialogClickListener listener) {
        // Calling this again replaces the earlier listener, since a view holds one click listener.
        setButtonListener("btn_confirm", listener);
        return this;
    }
}
