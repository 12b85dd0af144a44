/*
 * Hosts a three-tab wallet screen. Tab 0 shows a recharge panel, tab 1 a voucher panel, and tab 2
 * leaves the body empty. A balance line above the body is refreshed on every tab change. selectTab
 * restyles the tabs, swaps the body content and then calls loadBalance with the same index, which
 * maps the index to a balance type or hides the line. The recharge panel reports changes through
 * its listener, which reloads the platform balance, and a record link opens the wallet history
 * window.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnonor.sdk.domain.BalanceResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.ResultCallback;
import com.valnonor.sdk.window.pay.RechargePanel;
import com.valnonor.sdk.window.pay.VoucherPanel;

import java.util.ArrayList;
import java.util.List;

public class PurchaseWindow extends BaseWindow {

    public RechargePanel payView;//充值
    /**
     * Null until tab 1 is first chosen. It is created then and reused on later visits to that tab.
     */
    public VoucherPanel exchangeView;//兑换
    public List<TextView> tabViews;
    public FrameLayout tabContainer;

    public PurchaseWindow(Context context) {
        super(context, 600);
    }

    @Override
    public String getLayoutName() {
        return "valnonor_window_purchase";
    }

    @Override
    public void initViews() {
        //-----------------------------Tab---------------------------
        tabViews = new ArrayList<>();
        tabViews.add(findView("tv1"));
        tabViews.add(findView("tv2"));
        tabViews.add(findView("tv3"));

        //-----------------------------Body---------------------------
        tabContainer = findView("body");
        // Built up front because tab 0 is selected at startup. Its change callback passes 0, so
        // the platform balance is fetched whichever tab is showing.
        payView = new RechargePanel((Activity) context, new OnDataChangeListener() {
            @Override
            public void onChange() {
                loadBalance(0);
            }
        });

        //-----------------------------初始化------------------------------
        selectTab(0);
        // 绑定点击事件
        for (int i = 0; i < tabViews.size(); i++) {
            // The index is copied to a final local so each listener keeps its own index. The
            // changing loop variable cannot be captured by the anonymous class.
            final int position = i;
            tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
        }

        findView("tv_record").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RecordWindow(context);
            }
        });
    }

    private void selectTab(final int position) {

        // The chosen tab turns bold and darker (#333333). Every other tab goes back to normal
        // weight and #666666.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == position) {
                tabViews.get(i).setSelected(true);
                tabViews.get(i).setTypeface(Typeface.DEFAULT_BOLD);
                tabViews.get(i).setTextColor(Color.parseColor("#333333"));
            } else {
                tabViews.get(i).setSelected(false);
                tabViews.get(i).setTypeface(Typeface.DEFAULT);
                tabViews.get(i).setTextColor(Color.parseColor("#666666"));
            }
        }

        // The body is emptied first so only one panel is attached at a time. Position 2 adds
        // nothing and leaves the body blank.
        tabContainer.removeAllViews();
        if (position == 0) {
            tabContainer.addView(payView.getView());
        } else if (position == 1) {
            if (exchangeView == null) {
                exchangeView = new VoucherPanel((Activity) context);
            }
            tabContainer.addView(exchangeView.getView());
        }

        // 刷新余额
        loadBalance(position);
    }

    private void loadBalance(int position) {
        // The label is cleared before any request. A stale amount from the previous tab is then
        // not shown while the new one loads or if the load fails.
        setTextOf("tv_balance", "");
        String type = "platform";
        // Index 1 hides the balance row and sends no request. Index 0 keeps "platform" and index 2
        // switches to "welfare"; for example, selecting tab 2 fetches the welfare balance.
        if (position == 1) {//兑换
            setHidden("ll_balance", true);
        } else {
            setHidden("ll_balance", false);
            if (position == 2) {//福利
                type = "welfare";
            }
            ApiClient.getInstance().fetchBalance(type, new ResultCallback<BalanceResult>() {
                @Override
                public void onSuccess(BalanceResult result) {
                    // The amount gets a yuan sign in front; for example, money 12.5 renders as
                    // ￥12.5.
                    setTextOf("tv_balance", "￥" + result.getData().getMoney());
                }

                @Override
                public void onError(Exception error) {
                    showRequestError(error);
                }
            });
        }
    }

}
