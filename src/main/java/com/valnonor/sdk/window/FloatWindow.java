/*
 * Draws a draggable floating button with a message badge, as a single process-wide instance.
 * Creating it inflates the button, adds it hidden to the WindowManager and wires its touch,
 * long-press and click handling. The button becomes visible only after refreshIfShown fetches the
 * badge counts successfully. Dragging moves the window with the finger and release snaps it half
 * off the nearer side edge; a tap opens MainWindow and hides the button. removeFloatView detaches
 * the button and clears the instance so the next getInstance builds a new one.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonor.sdk.domain.WindowsNumResult;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.DisplayUtil;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.ResultCallback;
import com.valnonor.sdk.util.UConstants;

/**
 * 悬浮窗
 *
 */
public class FloatWindow {

    /**
     * Shared instance. It keeps the Context from the first getInstance call, and later calls
     * ignore their argument until removeFloatView clears it.
     */
    private static FloatWindow instance;

    private final Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private View floatView;
    private TextView messageView;

    /**
     * Screen size is read once in createFloatView. The drag code uses these cached values for the
     * half-screen split and for edge snapping.
     */
    private int screenWidth;
    private int screenHeight;

    public static FloatWindow getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatWindow.class) {
                instance = new FloatWindow(context);
            }
        }
        return instance;
    }

    private FloatWindow(Context context) {
        this.context = context;
        createFloatView();
    }

    /**
     * Does nothing once the button has been removed, or while UConstants.SHOW_WINDOW is false.
     */
    public void refreshIfShown() {
        if (floatView == null||!UConstants.SHOW_WINDOW) return;
        refreshMessageCount();
    }

    private void refreshMessageCount() {
        ApiClient.getInstance().getWindowsNum(new ResultCallback<WindowsNumResult>() {
            @Override
            public void onSuccess(WindowsNumResult result) {
                // The button may have been removed while the counts were on their way.
                if (floatView == null) return;
                // Sums the three counts from WindowsNumResult; for example "2", "0" and "3" give
                // 5. Integer.parseInt needs each count to be a decimal integer string.
                int total = Integer.parseInt(result.getC().getWelfareNum()) + Integer.parseInt(result.getC().getRebateNum()) + Integer.parseInt(result.getC().getSystemMsgNum());
                messageView.setText(total + "");
                // A total of 0 hides only the badge; the button itself is still made visible on
                // the next line.
                messageView.setVisibility(total == 0 ? View.GONE : View.VISIBLE);
                floatView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }
    /**
     * 悬浮框的位置移动监听
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Raw screen position of the last ACTION_DOWN, used on release to tell a drag from a tap.
        private float downX, downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isLeft;
            // The side is chosen by the finger's raw x against half the cached screen width. On a
            // 1080 px wide screen, x 400 counts as left and x 540 as right.
            if (event.getRawX() < getScreenWidth() / 2) {
                isLeft = true;
            } else {
                isLeft = false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Full opacity while dragging; release sets it back to half.
                    v.setAlpha(1F);
                    // Centres the button under the finger. x and y are offsets from the top-left
                    // corner because the window gravity is START | TOP.
                    layoutParams.x = (int) event.getRawX() - v.getMeasuredWidth() / 2;
                    layoutParams.y = (int) event.getRawY() - v.getMeasuredHeight() / 2;
                    windowManager.updateViewLayout(floatView, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    v.setAlpha(0.5F);
                    UConstants.LEFT_WINDOW = isLeft;
                    if (isLeft) {
                        // Snaps half the button off-screen at the chosen edge. A 120 px wide
                        // button gets x -60 on the left, or 1080 - 60 = 1020 on the right of a
                        // 1080 px screen.
                        layoutParams.x = -(v.getWidth() / 2);
                    } else {
                        layoutParams.x = getScreenWidth() - v.getWidth() / 2;
                    }
                    // y is clamped between 0 and the screen height minus the button's measured
                    // height, so the button stays fully on screen vertically.
                    if (layoutParams.y < 0) {
                        layoutParams.y = 0;
                    } else {
                        layoutParams.y = Math.min(getScreenHeight() - v.getMeasuredHeight(), layoutParams.y);
                    }
                    windowManager.updateViewLayout(floatView, layoutParams);
                    // A drag past the touch slop is no tap: the release goes on as a cancel, so
                    // no click follows.
                    if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event to the ImageView's own handling, which is what
            // still delivers the click and long-click listeners.
            return false;
        }
    };

    public void hide() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the button window once per instance. It is added with visibility GONE, so nothing
     * shows before refreshMessageCount succeeds.
     */
    private void createFloatView() {
        Logger.msg("初始化悬浮窗");
        screenWidth = DisplayUtil.getScreenWidth(context);
        screenHeight = DisplayUtil.getScreenHeight(context);

        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath. FLAG_LAYOUT_NO_LIMITS lets
        // the window extend past the screen edge, which the half-hidden snap position needs.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        floatView = layoutInflater.inflate(MResource.getIdByName(context, "layout", "valnonor_view_float"), null);
        floatView.setVisibility(View.GONE);
        windowManager.addView(floatView, layoutParams);
        setupView();
    }

    private void setupView() {
        ImageView imageView = findViewByName("iv_float");
        // Measuring with unspecified specs gives the view measured sizes before its first layout
        // pass; the move and clamp steps read those sizes.
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        AppUtil.loadImage(UConstants.URL_WINDOW_LOGO, imageView, 0);
        imageView.setOnTouchListener(touchListener);
        messageView = findViewByName("tv_message");
        //消费长按事件
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press means no click fires after the button is held down.
                return true;
            }
        });
        //点击打开
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the panel with the Context this button was created with, then hides the
                // button until a later refreshIfShown makes it visible again.
                new MainWindow(getContext());
                hide();
            }
        });
    }

    private <V extends View> V findViewByName(String name) {
        return floatView.findViewById(MResource.getIdByName(context, "id", name));
    }

    /**
     * Clearing floatView makes pending count callbacks and refreshIfShown do nothing. Clearing
     * instance lets the next getInstance build a fresh button.
     */
    public void removeFloatView() {
        windowManager.removeView(floatView);
        floatView = null;
        instance = null;
    }

    private int getScreenWidth() {
        return screenWidth;
    }

    private int getScreenHeight() {
        return screenHeight;
    }

    private Context getContext() {
        return context;
    }
}
