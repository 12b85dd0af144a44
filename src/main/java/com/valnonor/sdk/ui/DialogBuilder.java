/*
 * Wraps a platform Dialog whose layout is named at runtime. Views are found by id name, and button
 * clicks go to a listener that receives the builder, so it can dismiss the dialog. setLayoutName
 * must be called before findView, setText or setButtonListener, since those search the view it
 * inflates; before that the view is null and they throw.
 */
package com.valnonor.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

/**
 * A dialog built from a layout found by name.
 */
public class DialogBuilder {

    private final Context context;
    private final Dialog dialog;
    private View view;

    public DialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // The feature must be requested before content is set, and setLayoutName sets it later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public DialogBuilder setLayoutName(String layoutName) {
        // Calling it again replaces the view, and listeners set on the old view no longer apply.
        view = LayoutInflater.from(context).inflate(MResource.getLayoutId(context, layoutName), null);
        dialog.setContentView(view);
        // Clears the window's default background, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public DialogBuilder setButtonListener(String idName, final DialogClickListener listener) {
        findView(idName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the builder rather than the Dialog, so the listener can close it through
                // dismiss below.
                listener.onClick(DialogBuilder.this, v);
            }
        });
        return this;
    }

    /**
     * The view must be a TextView or a subclass of it, such as a Button, or the cast throws.
     */
    public DialogBuilder setText(String idName, CharSequence text) {
        ((TextView) findView(idName)).setText(text);
        return this;
    }

    public <V extends View> V findView(String idName) {
        return view.findViewById(MResource.getViewId(context, idName));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface DialogClickListener {
        void onClick(DialogBuilder dialog, View v);
    }
}
