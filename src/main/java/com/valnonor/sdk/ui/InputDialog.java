/*
 * Single-input dialog on DialogBuilder: cancel dismisses it, the title and the input's hint are
 * set by chained calls, and confirm runs the listener given to setConfirmListener. The entered
 * text is not read here; a confirm listener reaches the input through the dialog's findView with
 * id et.
 */
package com.valnonor.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框: a title, one input (id et), confirm and cancel.
 */
public class InputDialog extends DialogBuilder {

    public InputDialog(Context context) {
        super(context);
        setLayoutName("valnonor_dialog_edit");
        setButtonListener("btn_cancel", new DialogClickListener() {
            @Override
            public void onClick(DialogBuilder dialog, View v) {
                dialog.dismiss();
            }
        });
    }

    public InputDialog setTitle(CharSequence title) {
        setText("tv_title", title);
        return this;
    }

    public InputDialog setHint(CharSequence hint) {
        ((EditText) findView("et")).setHint(hint);
        return this;
    }

    public InputDialog setConfirmListener(DialogClickListener listener) {
        setButtonListener("btn_confirm", listener);
        return this;
    }
}
