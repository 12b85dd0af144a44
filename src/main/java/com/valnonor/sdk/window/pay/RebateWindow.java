/*
 * Hosts four tabs (coupons, gifts, activity and welfare) that swap their panel into one container,
 * and shows a count badge for three of them. The caller's listener is wrapped so that any data
 * change in the coupon or gift panel first reloads the badge counts and then notifies the caller.
 * Both constructors do the same setup and differ only in which tab is clicked first. onClick
 * clears the container and tab selection, then shows the chosen panel, creating the gift and
 * strategy panels on first use.
 */
package com.valnonor.sdk.window.pay;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.RebateNumResult;
import com.valnonor.sdk.ui.BaseWindow;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.ResultCallback;
import com.valnonor.sdk.util.UConstants;

/**
 * 返利
 */
public class RebateWindow extends BaseWindow implements View.OnClickListener {
    public TextView activityTab;
    public TextView giftTab;
    public TextView couponTab;
    public TextView welfareTab;
    /**
     * Holds the welfare tab; shown only when UConstants.fulishow is set.
     */
    public RelativeLayout welfareLayout;
    public FrameLayout container;
    public CouponWindow couponWindow;
    public GiftWindow giftWindow;
    public OnDataChangeListener dataListener;
    public StrategyPanel activityWindow;
    public StrategyPanel welfareWindow;

    public RebateWindow(Activity activity, final OnDataChangeListener listener) {
        super(activity);
        activityTab = findView("tv_activity");
        giftTab = findView("tv_gift");
        couponTab = findView("tv_coupon");
        welfareTab = findView("tv_fuli");
        welfareLayout=findView("re_fuli");
        setClickListeners(this, "tv_coupon", "tv_gift", "tv_activity","tv_fuli");
        container = findView("container");
        // Shared by the coupon and gift panels so their changes refresh the badges here before
        // reaching the caller.
        dataListener = new OnDataChangeListener() {
            @Override
            public void onChange() {
                loadCounts();
                listener.onChange();
            }
        };
        couponWindow = new CouponWindow(activity, dataListener);
        // performClick below runs onClick at once, which clears the container and the selections,
        // so the tab clicked there decides the visible panel.
        container.addView(couponWindow.getView());
        couponTab.setSelected(true);
        loadCounts();
        if (UConstants.fulishow) {
            welfareLayout.setVisibility(View.VISIBLE);
        } else {
            welfareLayout.setVisibility(View.GONE);
        }
        if(UConstants.fulishow){
            welfareTab.performClick();
        }else {
            activityTab.performClick();
        }
    }

    @Override
    public String getLayoutName() {
        return "valnonor_winview_fanli_sum_view";
    }


    /**
     * Same setup as the other constructor, except that isShowGift opens the gift tab first, ahead
     * of the welfare or activity choice.
     */
    public RebateWindow(Activity activity, final OnDataChangeListener listener, boolean isShowGift) {
        super(activity);
        giftTab = findView("tv_gift");
        couponTab = findView("tv_coupon");
        activityTab = findView("tv_activity");
        welfareTab = findView("tv_fuli");
        welfareLayout=findView("re_fuli");
        setClickListeners(this, "tv_coupon", "tv_gift", "tv_activity", "tv_fuli");
        container = findView("container");
        dataListener = new OnDataChangeListener() {
            @Override
            public void onChange() {
                loadCounts();
                listener.onChange();
            }
        };
        couponWindow = new CouponWindow(activity, dataListener);
        container.addView(couponWindow.getView());
        couponTab.setSelected(true);
        loadCounts();
        if (UConstants.fulishow) {
            welfareLayout.setVisibility(View.VISIBLE);
        } else {
            welfareLayout.setVisibility(View.GONE);
        }
        if (isShowGift) {
            giftTab.performClick();
        } else {
            if(UConstants.fulishow){
                welfareTab.performClick();
            }else {
                activityTab.performClick();
            }
        }
    }
    /**
     * Fills the three badges from one request and hides each badge whose count is 0; a failed
     * request leaves the badges as they were.
     */
    public void loadCounts() {
        ApiClient.getInstance().getRebateNum(new ResultCallback<RebateNumResult>() {
            @Override
            public void onSuccess(RebateNumResult result) {
                setTextOf("tv_num_coupon", result.getC().getCouponCount() + "");
                setTextOf("tv_num_gift", result.getC().getGiftCount() + "");
                setTextOf("tv_num_activity", result.getC().getNewsCount() + "");
                setHidden("tv_num_coupon", result.getC().getCouponCount() == 0);
                setHidden("tv_num_gift", result.getC().getGiftCount() == 0);
                setHidden("tv_num_activity", result.getC().getNewsCount() == 0);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        container.removeAllViews();
        activityTab.setSelected(false);
        giftTab.setSelected(false);
        couponTab.setSelected(false);
        welfareTab.setSelected(false);
        // v is always one of the four tabs here, because only they are registered with this
        // listener.
        v.setSelected(true);
        if (v == couponTab) {
            container.addView(couponWindow.getView());
        } else if (v == giftTab) {
            // Created once and kept, so the gift list and its paging carry over between tab
            // switches.
            if (giftWindow == null) {
                giftWindow = new GiftWindow(activity, dataListener);
            }
            container.addView(giftWindow.getView());
        } else if (v == activityTab) {
            if (activityWindow == null) {
                // The activity and welfare panels use different StrategyPanel indexes, 0 and 1;
                // GameWindow's guide uses 2.
                activityWindow = new StrategyPanel(activity, 0);
            }
            container.addView(activityWindow.getView());
        } else if (v == welfareTab) {
            if (welfareWindow == null) {
                welfareWindow = new StrategyPanel(activity, 1);
            }
            container.addView(welfareWindow.getView());
        }
    }
}
