/*
 * Shows a paged list of gifts. The adapter's load-more callback calls loadGifts, and loadGifts
 * uses and advances the shared page counter. A row button either claims a gift that has no code
 * yet, or opens a dialog showing the existing code with a copy button. A successful claim resets
 * paging to page 1, reloads the list and notifies the listener.
 */
package com.valnonor.sdk.window.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.valnonor.sdk.adapter.AdapterBase;
import com.valnonor.sdk.adapter.GiftAdapter;
import com.valnonor.sdk.domain.GiftReceiveResult;
import com.valnonor.sdk.domain.GiftResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.ui.BaseWindow;
import com.valnonor.sdk.ui.DialogBuilder;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.ResultCallback;

/**
 * 礼包
 */
public class GiftWindow extends BaseWindow {
    public OnDataChangeListener listener;
    public GiftAdapter giftAdapter;
    /**
     * Next page to request; starts at 1 and goes up by one only after a successful load.
     */
    public int page = 1;

    public GiftWindow(Activity activity, OnDataChangeListener dataChangeListener) {
        super(activity);
        this.listener = dataChangeListener;
        setupList();
        loadGifts();
    }

    @Override
    public String getLayoutName() {
        return "valnonor_winview_gift";
    }

    public final void setupList() {
        giftAdapter = new GiftAdapter();
        ListView listView = findView("lv");
        listView.setAdapter(giftAdapter);
        giftAdapter.setLoadMoreListener(listView, new AdapterBase.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadGifts();
            }
        });
        giftAdapter.setChildClickIds("tv_get");
        giftAdapter.setOnItemChildClickListener(new AdapterBase.OnItemChildClickListener() {
            @Override
            public void onItemClick(AdapterBase parent, View view, int position) {
                // An empty or null code sends a claim request; otherwise the stored code is shown
                // in the dialog.
                if (TextUtils.isEmpty(giftAdapter.getItem(position).getCode())) {
                    receiveGift(position);
                } else {
                    new DialogBuilder(activity).setLayoutName("valnonor_gift_re_dialog")
                            .setText("code", giftAdapter.getItem(position).getCode())
                            .setText("content", giftAdapter.getItem(position).getContent())
                            .setText("use", giftAdapter.getItem(position).getHowToUser())
                            .setButtonListener("copy", new DialogBuilder.DialogClickListener() {
                                @Override
                                public void onClick(DialogBuilder dialog, View views) {
                                    AppUtil.copyText(activity, giftAdapter.getItem(position).getCode());
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
    }

    public final void loadGifts() {
        ApiClient.getInstance().getGiftList(page, new ResultCallback<GiftResult>() {
            @Override
            public void onSuccess(GiftResult result) {
                // Page 1 replaces the rows, as on first load or after a claim resets page; later
                // pages are appended.
                if (page == 1) {
                    giftAdapter.setData(result.getData());
                } else {
                    giftAdapter.addData(result.getData());
                }
                page++;
                // For example, current page 3 of last page 3 ends load-more, while page 2 of 3
                // lets the next scroll request page 3.
                if (result.getCurrent_page() >= result.getLast_page()) {
                    giftAdapter.loadMoreEnd();
                } else {
                    giftAdapter.loadMoreComplete();
                }
            }

            // A failed request does not advance page, so the next load asks for the same page
            // again.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    public final void receiveGift(final int position) {
        ApiClient.getInstance().receiveGift(giftAdapter.getItem(position).getId(), new ResultCallback<GiftReceiveResult>() {
            @Override
            public void onSuccess(GiftReceiveResult result) {
                showToast(result.getB());
                // Only the result "1" reloads and notifies the listener; any other value just
                // shows the message.
                if (result.getA().equals("1")) {
                    // Reset before reloading so that the first page replaces the current rows
                    // instead of being appended.
                    page = 1;
                    loadGifts();
                    listener.onChange();
                }
            }

            @Override
            public void onError(Exception e) {
                showRequestError(e);
            }
        });
    }


}
