package com.valnonor.sdk.window;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebWindow extends BaseWindow {
    public String title, url;

    public WebView webView;

    public WebWindow(Context context, String title, String url) {
        super(context);
        this.title = title;
        this.url = url;
        bindData();
    }

    @Override
    public String getLayoutName() {
        return "valnonor_window_web";
    }

    @Override
    public void initViews() {
        initWebView();
    }

    public final void initWebView() {
        webView = findView("wv");

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A WebView keeps only one client, so this one replaces the client set above and handles
        // every navigation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.msg("url: "+url);
                if(url.startsWith("wancopy://?")) {
                    String newUrl = decodeUrl(url);
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本copy到剪贴板
                    ClipData clipData = ClipData.newPlainText("simple text", newUrl.substring(11, newUrl.length()));

                    Toast.makeText(context,""+newUrl.substring(11, newUrl.length()),Toast.LENGTH_SHORT).show();


                    clipboardManager.setPrimaryClip(clipData);

                    return true;
                } else if (url.startsWith("http:") || url.startsWith("https:") ) {
                    // http(s) links are loaded by the WebView itself
                } else if (url.startsWith("weixin:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // This is reached when no installed app handles the weixin scheme.
                        showToast("请先安装微信");
                    }
                    return true;
                } else {
                    // Exceptions are only logged. True is returned in every case, so the WebView
                    // never tries to load the link itself.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Logger.msg(e.getLocalizedMessage());
                    }
                    return true;
                }
                // Only http and https links reach here, and false lets the WebView load them
                // itself.
                return false;
            }
        });
    }

    public final void bindData() {
        ((TextView) findView("tv_title")).setText(title);
        // webView must already exist here, so initViews has to have run before the constructor
        // calls bindData.
        webView.loadUrl(url);
        Logger.msg(url);
    }

    /**
     * Percent-decodes the text as UTF-8, which also turns '+' into a space. If an escape is
     * malformed, the exception is swallowed and the input is returned unchanged.
     */
    public String decodeUrl(String uri) {
        String result = uri;
        try {
            String decodedStr = new String(uri.getBytes(),"UTF-8");
            result = URLDecoder.decode(decodedStr,"UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {}
        return result;
    }
}
