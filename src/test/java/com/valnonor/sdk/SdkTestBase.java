package com.valnonor.sdk;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnonor.example.GameActivity;
import com.valnonor.example.GameRunner;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server and the example game, which signs in and starts the SDK, and waits
 * for the float button.
 */
@RunWith(GameRunner.class)
public abstract class SdkTestBase {

    protected StubServer server;
    protected GameActivity game;

    @Before
    public void startGame() {
        server = StubServer.start(0);
        System.setProperty("valnonor.server", server.url());
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor(() -> find("iv_float") != null && floatView().getVisibility() == View.VISIBLE);
    }

    @After
    public void stopGame() {
        ValnonorSDKManager.getInstance().logout();
        UConstants.removeAllWindows();
        UConstants.SHOW_WINDOW = true;
        UConstants.trade = true;
        server.stop();
    }

    /** Runs the main looper until the condition holds, while replies come in. */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        fail("timed out");
    }

    /** Lets pending replies and animations finish. */
    protected void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected List<View> windows() {
        ShadowWindowManagerImpl shadow = Shadow.extract(game.getSystemService(WindowManager.class));
        return shadow.getViews();
    }

    /** The view with that id in the newest window (or open dialog) that has one. */
    protected <V extends View> V find(String idName) {
        int id = MResource.getViewId(game, idName);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return (V) dialog.findViewById(id);
        }
        List<View> views = windows();
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i).findViewById(id);
            if (view != null) {
                return (V) view;
            }
        }
        return null;
    }

    protected View floatView() {
        return find("iv_float").getRootView();
    }

    protected void click(String idName) {
        find(idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the float button and waits for the user panel of the main window. */
    protected void openMainWindow() {
        click("iv_float");
        waitFor(() -> text("tv_id").endsWith("player01"));
    }

    /** The dialog on screen, or null. */
    protected Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Installs the platform's box app, so that pages open in it instead of a toast. */
    protected void installBox() {
        ComponentName main = new ComponentName(UConstants.BOX_PACKAGE, UConstants.BOX_PACKAGE + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(main, filter);
    }
}
