/*
 * Activity that loads the url extra in a WebView with JavaScript on. http and https links stay
 * inside the view. Any other scheme is handed to the system as a view intent, so an installed app
 * can take it; when no app can, the error is only logged and the page stays.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;

/**
 * Shows the pay page of extra url (extra type: alipay or wx); the page hands over to the pay app
 * through its own scheme.
 */
public class WebPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getLayoutId(this, "valnonor_activity_web_pay"));
        WebView webView = findViewById(MResource.getViewId(this, "wv"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself; returning true below
                // stops it from loading the url.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    // startActivity throws ActivityNotFoundException when no app handles the
                    // scheme, which the catch absorbs.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Logger.msg(e.getLocalizedMessage());
                }
                return true;
            }
        });
        // The type extra is only logged here.
        Logger.msg(getIntent().getStringExtra("type") + " " + getIntent().getStringExtra("url"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
