/*
 * Static helpers for the SDK panels: clipboard copy, string storage in one private preferences
 * file, background image loading, and opening the web, main or purchase windows or the platform's
 * box app. The window openers only construct the window objects. openPage and openDetail both
 * build extras and end in openApp, which starts the box app or shows a toast when it is not
 * installed.
 */
package com.valnonor.sdk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnonor.sdk.window.MainWindow;
import com.valnonor.sdk.window.PurchaseWindow;
import com.valnonor.sdk.window.WebWindow;

import java.io.InputStream;
import java.net.URL;

public class AppUtil {

    /**
     * The one preferences file that saveValue and getValue share.
     */
    private static final String PREFS = "valnonor_sdk";

    public static void copyText(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void saveValue(Context context, String key, String value) {
        // apply writes to disk in the background and returns at once; getValue sees the new value
        // right away.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String key) {
        // A key never saved returns an empty string, not null.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Loads the image off the main thread; a non-zero placeholder is shown until it arrives, and
     * stays when it can't be had.
     */
    public static void loadImage(final String url, final ImageView imageView, int placeholder) {
        // Zero means no placeholder, so the view keeps what it already shows.
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        // A new thread for each call, separate from the ApiClient pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream whether decoding works or throws.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data that isn't an image, and the view is then
                    // left unchanged.
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Set on the main thread, since views may only be touched there.
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A bad url, a network failure or a decoding error is only logged.
                    Logger.msg(e.getLocalizedMessage());
                }
            }
        }).start();
    }

    public static void openWeb(Activity activity, String title, String url) {
        // The window is only constructed here; no reference to it is kept.
        new WebWindow(activity, title, url);
    }

    /**
     * 2 to 6 open the main window at that section, 9 the wallet.
     */
    public static void openWindow(Context context, int section) {
        // Example: 9 opens PurchaseWindow, 4 opens MainWindow at section 4, and 1, 7 or 8 open
        // nothing.
        if (section == 9) {
            new PurchaseWindow(context);
        } else if (section >= 2 && section <= 6) {
            new MainWindow(context, section);
        }
    }

    public static void openPage(Context context, int page) {
        Bundle bundle = new Bundle();
        // The box app receives the page number as an int extra named page.
        bundle.putInt("page", page);
        openApp(context, bundle);
    }

    public static void openDetail(Context context, Bundle bundle) {
        // Adds action detail to the caller's own bundle, changing it in place; the bundle must not
        // be null, or this line throws.
        bundle.putString("action", "detail");
        openApp(context, bundle);
    }

    /**
     * Starts the platform's box app with the given extras, or says that it is missing.
     */
    public static void openApp(Context context, Bundle bundle) {
        // getLaunchIntentForPackage returns null when the package isn't installed or has no
        // launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(UConstants.BOX_PACKAGE);
        if (intent == null) {
            Toast.makeText(context, "请先安装盒子", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bundle != null) {
            // putExtras merges into whatever the launch intent already holds.
            intent.putExtras(bundle);
        }
        // The launch intent already carries FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can
        // start it.
        context.startActivity(intent);
    }
}
