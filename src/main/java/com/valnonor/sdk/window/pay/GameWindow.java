/*
 * Hosts three tabs (servers, trading and guide) that swap their panel into a single FrameLayout.
 * ServerWindow is built up front, TradeWindow is built on its first use and then reused, and the
 * guide panel is built again on every click. UConstants.trade decides whether the trading tab is
 * shown and whether it opens first.
 */
package com.valnonor.sdk.window.pay;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnonor.sdk.ui.BaseWindow;
import com.valnonor.sdk.util.UConstants;

/**
 * 游戏
 */
public class GameWindow extends BaseWindow implements View.OnClickListener {
    public TextView serverTab;
    public TextView dealTab;
    public TextView guideTab;
    public FrameLayout container;
    public ServerWindow serverWindow;
    public TradeWindow tradeWindow;

    /**
     * Opens the guide tab when isShowGonglue is true, else the deal tab, or the server tab while the
     * deal tab is hidden.
     */
    public GameWindow(Activity activity,boolean isShowGonglue) {
        super(activity);

        guideTab= findView("tv_gonglue");
        guideTab.setOnClickListener(this);
        serverTab = findView("tv_server");
        serverTab.setSelected(true);
        dealTab = findView("tv_deal");
        serverTab.setOnClickListener(this);
        dealTab.setOnClickListener(this);
        container = findView("container");
        // Must exist before the performClick below, because a click on serverTab adds this
        // window's view straight away.
        serverWindow = new ServerWindow(activity);
        if(isShowGonglue){
            guideTab.performClick();
        }else {
            (UConstants.trade ? dealTab : serverTab).performClick();
        }
        if (UConstants.trade){
            dealTab.setVisibility(View.VISIBLE);
        }else {
            dealTab.setVisibility(View.GONE);
        }
    }

    @Override
    public String getLayoutName() {
        return "valnonor_winview_game";
    }

    @Override
    public void onClick(View v) {
        // Only the clicked tab stays selected, which also clears the serverTab selection set in
        // the constructor.
        serverTab.setSelected(v == serverTab);
        dealTab.setSelected(v == dealTab);
        guideTab.setSelected(v == guideTab);
        // Clearing first keeps one panel in the container; the reused server and trade views also
        // have to be detached before they can be added again.
        container.removeAllViews();
        if (v == dealTab) {
            if (tradeWindow == null) {
                tradeWindow = new TradeWindow(activity);
            }
            container.addView(tradeWindow.getView());
        }
        if (v == serverTab) {
            container.addView(serverWindow.getView());
        }
        if(v== guideTab){
            // Built new on every click, unlike the other two panels, so no guide panel instance is
            // kept between clicks.
            container.addView(new StrategyPanel(activity,2).getView());
        }
    }
}
