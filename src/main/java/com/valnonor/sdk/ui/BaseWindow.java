/*
 * Base for panels that inflate a layout found by name as soon as they are built, and hand it out
 * through getView for a holder to add to a container. Subclasses supply the layout name and reach
 * their views by id name through findView, which every set helper goes through. The class also
 * shows short toasts, reports failed requests, hides the keyboard and lets through at most one
 * click per second.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;

/**
 * 内嵌面板：inflates its layout into a view that the window holding it adds to a container.
 */
public abstract class BaseWindow {

    protected Activity activity;
    private View view;

    /**
     * Starts at zero, so the first click passes.
     */
    private long lastClickTime = 0L;

    public BaseWindow(Activity activity) {
        this.activity = activity;
        // Runs in the constructor, so getLayoutName is called before the subclass's own fields are
        // set and must not rely on them.
        view = LayoutInflater.from(activity).inflate(MResource.getLayoutId(activity, getLayoutName()), null);
    }

    protected abstract String getLayoutName();

    public View getView() {
        return view;
    }

    protected <V extends View> V findView(String idName) {
        // Yields null when no view in this layout has that id, and the helpers below then throw on
        // it.
        return view.findViewById(MResource.getViewId(activity, idName));
    }

    protected void setClickListeners(View.OnClickListener listener, String... idNames) {
        for (String name : idNames) {
            findView(name).setOnClickListener(listener);
        }
    }

    protected void setTextOf(String viewIdName, CharSequence charSequence) {
        TextView textView = findView(viewIdName);
        textView.setText(charSequence);
    }

    protected void setHidden(String viewId, boolean hidden) {
        findView(viewId).setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    protected void showToast(CharSequence msg) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showRequestError(Exception e) {
        showToast("请求失败，请稍后再试");
        // The cause is only logged; the user sees a fixed retry message whatever went wrong.
        Logger.msg(e.getLocalizedMessage());
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this panel's window token, which is null until the view is attached, and then
        // nothing is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when less than 1000 ms have passed since the last accepted click.
     */
    public boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        // Example: after a click accepted at 1000 ms, one at 1500 ms is rejected and does not move
        // lastClickTime, so the next click passes only from 2000 ms on.
        if ((curTime - lastClickTime) < 1000) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }
}
