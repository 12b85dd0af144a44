/*
 * Base for the SDK's slide-in panels, each added as its own application window over the host
 * screen. A subclass supplies a layout name and initViews. The constructors run setup, which
 * inflates the layout into a FrameLayout and adds it to the WindowManager, sized for the current
 * orientation. Setup then wires the shared back and outside-tap handling, registers the window
 * with UConstants, calls initViews and plays the enter slide. dismiss reverses this with a
 * slide-out and, once it ends, removes the view, unregisters it and notifies the DismissListener.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.util.DisplayUtil;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;

/**
 * 基础窗口
 *
 */
public abstract class BaseWindow {

    /**
     * Panel width in dp for landscape. It is also the default panel height in dp for portrait,
     * through windowHeight and the one-argument constructor.
     */
    public final int designWidth = 375;
    public int windowHeight = designWidth;

    protected View rootView;
    protected Context context;
    protected WindowManager windowManager;

    private DismissListener dismissListener;
    /**
     * Orientation is read once in setup. applySize and both animations use this value, so a
     * rotation afterwards does not change them.
     */
    private boolean portrait;

    /**
     * Time in milliseconds of the last click that isFastClick accepted. Starting at 0 makes the
     * first click pass.
     */
    private long lastClickTime = 0L;

    /**
     * The whole setup runs inside the superclass constructor, so initViews executes before the
     * subclass constructor body and before subclass field initializers. Fields assigned in
     * initViews must therefore have no initializer, or they are overwritten when super returns.
     */
    public BaseWindow(final Context context) {
        setup(context, designWidth);
    }

    public BaseWindow(Context context, int windowHeightDp) {
        setup(context, windowHeightDp);
    }

    protected <V extends View> V findView(String idName) {
        // Ids are resolved by name through MResource at runtime. The type is not checked, so a
        // view of the wrong type only fails where the result is used.
        return rootView.findViewById(MResource.getViewId(getRootView().getContext(), idName));
    }

    public BaseWindow setDismissListener(DismissListener listener) {
        dismissListener = listener;
        return this;
    }

    private void setup(final Context context, int windowHeightDp) {
        this.context = context;
        this.windowHeight = windowHeightDp;

        inflateLayout();

        // portrait must be known before addToWindow, because applySize reads it to size the
        // content.
        portrait = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        addToWindow();

        //返回按钮 关闭窗口
        if (findView("iv_back") != null) {
            findView("iv_back").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseWindow.this.dismiss();
                }
            });
        }

        //拦截窗口内的点击，不传到根视图
        if (findView("ll_window") != null) {
            findView("ll_window").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // Registration comes before initViews. The outside-tap handler from inflateLayout calls
        // UConstants.removeAllWindows, and dismiss calls UConstants.removeWindow.
        UConstants.addWindow(this);

        initViews();

        startEnterAnimation();
    }

    /**
     * Every listed id must exist in the layout, because findView's result is used without a null
     * check.
     */
    protected void setClickListeners(View.OnClickListener listener, String... idNames) {
        for (String name : idNames) {
            findView(name).setOnClickListener(listener);
        }
    }

    /**
     * In portrait the panel is full width and windowHeight dp tall. In landscape it is full height
     * and designWidth dp wide, for example 375 dp with the default constructor. Both dp values are
     * converted through DisplayUtil.dip2px.
     */
    protected void applySize(ViewGroup.LayoutParams layoutParams) {
        if (portrait) {
            layoutParams.height = DisplayUtil.dip2px(context, windowHeight);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.width = DisplayUtil.dip2px(context, designWidth);
        }
    }

    protected Context getContext() {
        return this.context;
    }

    /**
     * Null or empty messages are skipped, so callers can pass a server message without checking it
     * first.
     */
    protected void showToast(CharSequence msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    void showRequestError(Exception e) {
        showToast("请求失败，请稍后再试");
        Logger.msg(e.getLocalizedMessage());
    }

    protected void setTextOf(String viewIdName, CharSequence charSequence) {
        TextView textView = findView(viewIdName);
        textView.setText(charSequence);
    }

    protected void setHidden(String viewId, boolean hidden) {
        View view = findView(viewId);
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true for a click less than 1000 ms after the last accepted one, and does not update
     * the timestamp in that case, so the interval is measured from the last accepted click. For
     * example, clicks at 5000, 5600 and 6100 ms give false, true, false.
     */
    protected boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        Logger.msg("currentTime: " + curTime + "\tlastClickTime: " + lastClickTime);
        if ((curTime - lastClickTime) < 1000) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    /**
     * Slides the content out over 300 ms, down by windowHeight in portrait or left by designWidth
     * in landscape. The window is removed only when the animation ends.
     */
    public void dismiss() {
        // Clearing the root listener stops an outside tap during the slide-out from calling
        // UConstants.removeAllWindows while this window is already closing.
        getRootView().setOnClickListener(null);
        Animation translateAnimation;
        if (portrait) {
            translateAnimation = new TranslateAnimation(0, 0, 0, DisplayUtil.dip2px(context, windowHeight));
        } else {
            translateAnimation = new TranslateAnimation(0, -DisplayUtil.dip2px(context, designWidth), 0, 0);
        }
        translateAnimation.setDuration(300);
        translateAnimation.setFillEnabled(true);
        // Fill-after keeps the content at its off-screen end position until the view is removed,
        // so it does not jump back into place.
        translateAnimation.setFillAfter(true);
        ((FrameLayout) rootView).getChildAt(0).startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // windowManager is set to null after removal, so each window can be removed from
                // the screen only once.
                windowManager.removeView(getRootView());
                windowManager = null;
                UConstants.removeWindow();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    protected abstract void initViews();

    protected abstract String getLayoutName();

    /**
     * inflate with attachToRoot true returns the new FrameLayout, not the layout's own root.
     * rootView is therefore that FrameLayout and the layout content is its child 0, which dismiss,
     * addToWindow and startEnterAnimation rely on.
     */
    protected void inflateLayout() {
        rootView = LayoutInflater.from(context).inflate(MResource.getLayoutId(context, getLayoutName()), new FrameLayout(context), true);
        //点击窗口外区域 关闭所有窗口
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UConstants.removeAllWindows();
            }
        });
    }

    /**
     * The window params keep their default full-screen size, so the root covers the screen and
     * taps outside the content land on rootView's listener. The content is then pinned to the
     * bottom and sized by applySize.
     */
    protected void addToWindow() {
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);

        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL passes touches outside this window's bounds to the windows behind
        // it, while the window keeps the touches inside.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManager.addView(rootView, params);

        FrameLayout frameLayout = (FrameLayout) rootView;
        View content = frameLayout.getChildAt(0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
        // Gravity.BOTTOM keeps the portrait panel at the screen bottom. A landscape panel is full
        // height, so it simply sits at the left edge.
        layoutParams.gravity = Gravity.BOTTOM;
        applySize(layoutParams);
    }

    /**
     * Removes the window immediately, with no animation, no UConstants.removeWindow call and no
     * DismissListener callback.
     */
    public void removeFromWindow() {
        windowManager.removeView(getRootView());
        windowManager = null;
    }

    /**
     * Mirror of dismiss: the content starts one panel height below, or one panel width to the
     * left, and slides into place over 300 ms.
     */
    protected void startEnterAnimation() {
        TranslateAnimation translateAnimation;
        if (portrait) {
            translateAnimation = new TranslateAnimation(0, 0, DisplayUtil.dip2px(context, windowHeight), 0);
        } else {
            translateAnimation = new TranslateAnimation(-DisplayUtil.dip2px(context, designWidth), 0, 0, 0);
        }
        translateAnimation.setDuration(300);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        ((ViewGroup) rootView).getChildAt(0).startAnimation(translateAnimation);
    }

    protected View getRootView() {
        return rootView;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
