/*
 * Starts StubServer and points the SDK at it through the valnonor.server property, then runs the
 * Play test with JUnitCore, printing each failure trace and exiting 0 on success, 1 otherwise.
 * Play builds GameActivity under GameRunner and polls the main looper until the float button's
 * window is visible. It then clicks the button and polls until the main window's tv_id text ends
 * with the logged-in user. find searches the windows held by the shadow WindowManager, newest
 * first.
 */
package com.valnonor.example;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;
import com.valnonor.stub.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example game under Robolectric against the stand-in server, and prints what the
 * player then has.
 */
public class RunExample {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServer server = StubServer.start(0);
        // Must be set before the test runs, since SdkHelper.getServerUrl reads this property on
        // every call and uses its built-in default when it is absent.
        System.setProperty("valnonor.server", server.url());
        org.junit.runner.Result result = JUnitCore.runClasses(Play.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The server is stopped only after all tests finish; System.exit follows, so nothing runs
        // after it.
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(GameRunner.class)
    public static class Play {

        @Test
        public void play() throws Exception {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // Login runs on a background thread, so this polls. Each idle runs the queued
            // main-looper tasks, such as the runOnUiThread post, then sleeps 10 ms so the worker
            // can progress. The loop has no bound and ends only once the view appears and its root
            // is VISIBLE.
            while (find(game, "iv_float") == null || find(game, "iv_float").getRootView().getVisibility() != View.VISIBLE) {
                idle();
            }
            // Keeps the float window's root so its visibility can still be read after the main
            // window has opened over it.
            View floatView = find(game, "iv_float").getRootView();
            TextView badge = find(game, "tv_message");
            System.out.println("The player has the float button, badge " + badge.getText()
                    + (badge.getVisibility() == View.VISIBLE ? "" : " (hidden)"));

            find(game, "iv_float").performClick();
            // Waits until tv_id ends with "player01", the user GameActivity put into the login
            // config before logging in.
            while (find(game, "tv_id") == null || !((TextView) find(game, "tv_id")).getText().toString().endsWith("player01")) {
                idle();
            }
            System.out.println("A tap opens the main window: " + ((TextView) find(game, "tv_name")).getText() + ", "
                    + ((TextView) find(game, "tv_id")).getText() + "; the float button is "
                    + (floatView.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        }

        private static void idle() throws InterruptedException {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        /**
         * The view with that id in the newest window that has one.
         */
        private static <V extends View> V find(GameActivity game, String idName) {
            // Robolectric's shadow of the WindowManager; getViews lists the root views added to it
            // in order.
            ShadowWindowManagerImpl shadow = Shadow.extract(game.getSystemService(WindowManager.class));
            List<View> views = shadow.getViews();
            // Walking from the end checks the most recently added window first. Null is returned
            // when no window has the id, and the polling loops rely on that.
            for (int i = views.size() - 1; i >= 0; i--) {
                View view = views.get(i).findViewById(MResource.getViewId(game, idName));
                if (view != null) {
                    return (V) view;
                }
            }
            return null;
        }
    }
}
