/*
 * Shows a paged list of messages next to a WebView pane that displays the chosen message. The
 * constructor finds the views, configures the WebView and wires the back button. It then attaches
 * the adapter with load-more and item-click handlers and fetches page 1. Every fetch goes through
 * loadMessages, whose callback replaces or appends the adapter data and advances the shared page
 * counter; the adapter's load-more listener calls loadMessages again. Row taps go to
 * ItemClickListener, which reads the public messageAdapter, content and webView fields directly.
 */
package com.valnonor.sdk.window.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valnonor.sdk.adapter.AdapterBase;
import com.valnonor.sdk.adapter.MessageListAdapter;
import com.valnonor.sdk.domain.MessageResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.ui.BaseWindow;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.ResultCallback;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageWindow extends BaseWindow{

    public static final Log LOG = LogFactory.getLog(MessageWindow.class);

    /**
     * These three fields are public so that ItemClickListener and MarkReadCallback can reach the
     * adapter, WebView and content pane; all three are set in the constructor.
     */
    public MessageListAdapter messageAdapter;
    public WebView webView;
    public LinearLayout content;

    /**
     * Holds the next page to request, starting at 1. It is incremented only in the success
     * callback, so a failed load leaves the same page to be requested again.
     */
    private int page = 1;

    public MessageWindow(final Activity activity, final OnDataChangeListener dataChangeListener) {
        super(activity);

        content = findView("content");
        webView = findView("wv");

        initWebView();

        findView("iv_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back clears the loaded page as well as hiding the pane.
                content.setVisibility(View.GONE);
                webView.loadUrl("about:blank");
            }
        });

        bindList(dataChangeListener);
        // The first fetch comes after bindList because its callback writes into messageAdapter.
        loadMessages();
    }

    @Override
    public String getLayoutName() {
        return "valnonor_winview_message";
    }

    private void loadMessages(){
        ApiClient.getInstance().fetchMessages(page, new ResultCallback<MessageResult>(){
            @Override
            public void onSuccess(MessageResult result) {
                // Page 1 replaces the list and later pages append to it. For example, after pages
                // 1 and 2 succeed, page is 3 and the next load-more appends page 3.
                if (page == 1) {
                    messageAdapter.setData(result.getData());
                } else {
                    messageAdapter.addData(result.getData());
                }
                page++;
                // Once the server's current page reaches its last page, the adapter is told there
                // is nothing more to load; otherwise it may request another page.
                if (result.getCurrent_page() >= result.getLast_page()) {
                    messageAdapter.loadMoreEnd();
                } else {
                    messageAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                messageAdapter.loadMoreFail();
                showRequestError(e);
            }
        });
    }

    private void bindList(final OnDataChangeListener listener) {
        messageAdapter = new MessageListAdapter();
        ListView lv = findView("lv");
        lv.setAdapter(messageAdapter);

        messageAdapter.setLoadMoreListener(lv, new AdapterBase.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMessages();
            }
        });
        messageAdapter.setOnItemClickListener(new ItemClickListener(this,listener));
    }



    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http: and https: URLs load inside the WebView. Returning true for any other
                // scheme, such as mailto:, makes the WebView ignore the link.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    return true;
                }
                return false;
            }

            // The remaining overrides only hand off to WebViewClient's default behaviour.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }
        });

    }

}
