/*
 * Builds a five-tab floating panel that shows one child panel at a time in a single container.
 * Which tab entries appear depends on the first five values of UConstants.showwindow. The tab list
 * order (0 welfare, 1 rebate, 2 message, 3 deal, 4 user) is shared by initViews, onClick and the
 * section constructor, so each index must mean the same tab in all three. Unread badges are
 * fetched during setup and again whenever a child panel fires changeListener.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.WindowsNumResult;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.ResultCallback;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.window.pay.GameWindow;
import com.valnonor.sdk.window.pay.MessageWindow;
import com.valnonor.sdk.window.pay.RebateWindow;
import com.valnonor.sdk.window.pay.UserWindow;
import com.valnonor.sdk.window.pay.WelfareWindow;

import java.util.ArrayList;
import java.util.List;

public class MainWindow extends BaseWindow implements View.OnClickListener {
    public FrameLayout container;
    public List<TextView> tabViews;

    /**
     * Starts at 4 to match the user tab marked selected and the home panel added in initViews.
     */
    public int selectedTab = 4;
    public OnDataChangeListener changeListener;

    public UserWindow homePanel;
    public RebateWindow rebatePanel;
    public GameWindow gamePanel;
    public WelfareWindow welfarePanel;
    public MessageWindow messagePanel;

    public MainWindow(Context context) {
        super(context);
    }

    @Override
    public String getLayoutName() {
        return "valnonor_window_main";
    }

    @Override
    public void initViews() {
        //五个入口
        findView("re_1").setVisibility(UConstants.showwindow.get(0)==1?View.VISIBLE:View.GONE);
        findView("re_2").setVisibility(UConstants.showwindow.get(1)==1?View.VISIBLE:View.GONE);
        findView("re_3").setVisibility(UConstants.showwindow.get(2)==1?View.VISIBLE:View.GONE);
        findView("re_4").setVisibility(UConstants.showwindow.get(3)==1?View.VISIBLE:View.GONE);
        findView("re_5").setVisibility(UConstants.showwindow.get(4)==1?View.VISIBLE:View.GONE);

        tabViews = new ArrayList<>();
        tabViews.add(findView("tv_wel"));
        tabViews.add(findView("tv_fanli"));
        tabViews.add(findView("tv_message"));
        tabViews.add(findView("tv_deal"));
        tabViews.add(findView("tv_user"));
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setOnClickListener(this);
        }
        tabViews.get(4).setSelected(true);

        container = findView("container");

        // The welfare, rebate and message panels share this listener, so a change in any of them
        // refreshes the unread badges.
        changeListener = new OnDataChangeListener() {
            @Override
            public void onChange() {
                loadUnreadCounts();
            }
        };

        // The home panel gets its own listener, which closes the whole window instead of
        // refreshing counts. It is built once here and reused each time tab 4 is shown.
        homePanel = new UserWindow((Activity) context, new OnDataChangeListener() {
            @Override
            public void onChange() {
                dismiss();
            }
        });
        container.addView(homePanel.getView());

        loadUnreadCounts();
    }

    /**
     * 加载未读消息数量
     */
    public final void loadUnreadCounts() {
        ApiClient.getInstance().getWindowsNum(new ResultCallback<WindowsNumResult>() {
            @Override
            public void onSuccess(WindowsNumResult result) {
                // Counts arrive as strings. Each badge shows its text and is hidden only when the
                // text is exactly "0".
                setTextOf("tv_num_fuli", result.getC().getWelfareNum());
                setTextOf("tv_num_fanli", result.getC().getRebateNum());
                setTextOf("tv_num_msg", result.getC().getSystemMsgNum());
                setHidden("tv_num_fuli", result.getC().getWelfareNum().equals("0"));
                setHidden("tv_num_fanli", result.getC().getRebateNum().equals("0"));
                setHidden("tv_num_msg", result.getC().getSystemMsgNum().equals("0"));
            }

            @Override
            public void onError(Exception e) {
                // On failure the message is only logged, and the badges keep whatever they showed
                // before.
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A view that is not in tabViews would leave tab at 0, but only the five tab views have
        // this listener.
        int tab = 0;
        for (int i = 0; i < tabViews.size(); i++) {
            if (v == tabViews.get(i)) {
                tab = i;
            }
        }

        // A click on the tab that is already selected does nothing.
        if (tab != selectedTab) {
            selectedTab = tab;

            tabViews.get(0).setSelected(selectedTab == 0);
            tabViews.get(1).setSelected(selectedTab == 1);
            tabViews.get(2).setSelected(selectedTab == 2);
            tabViews.get(3).setSelected(selectedTab == 3);
            tabViews.get(4).setSelected(selectedTab == 4);

            // Welfare and rebate panels are rebuilt on every visit. Message and game panels are
            // created once and then reused.
            container.removeAllViews();
            switch (selectedTab) {
                case 0:
                    welfarePanel = new WelfareWindow((Activity) context, changeListener);
                    container.addView(welfarePanel.getView());
                    break;
                case 1:
                    rebatePanel = new RebateWindow((Activity) context, changeListener);
                    container.addView(rebatePanel.getView());
                    break;
                case 2:
                    if (messagePanel == null) {
                        messagePanel = new MessageWindow((Activity) context, changeListener);
                    }
                    container.addView(messagePanel.getView());
                    break;
                case 3:
                    if (gamePanel == null) {
                        gamePanel = new GameWindow((Activity) context, true);
                    }
                    container.addView(gamePanel.getView());
                    break;
                case 4:
                    container.addView(homePanel.getView());
                    break;
            }
        }
    }

    /**
     * Opens the window on a section. Sections 2 and 4 show the rebate tab, 3 and 5 show the deal
     * tab, and 6 shows the user tab and then opens window 9. container, tabViews and homePanel are
     * used right after super, so they must already be set when super returns.
     */
    public MainWindow(Context context,int section) {
        super(context);
        container.removeAllViews();
        switch (section) {
            case 2:
                selectedTab = 1;
                rebatePanel = new RebateWindow((Activity) this.context, changeListener,false);
                container.addView(rebatePanel.getView());
                break;
            case 4:
                selectedTab = 1;
                rebatePanel = new RebateWindow((Activity) this.context, changeListener,true);
                container.addView(rebatePanel.getView());
                break;
            case 3:
                selectedTab = 3;
                gamePanel = new GameWindow((Activity) this.context, true);
                container.addView(gamePanel.getView());
                break;
            case 5:
                selectedTab = 3;
                gamePanel = new GameWindow((Activity) this.context, false);
                container.addView(gamePanel.getView());
                break;

            case 6:
                selectedTab = 4;
                container.addView(homePanel.getView());
                // selectedTab is already 4 here, so this click passes through onClick without
                // changing the panel.
                tabViews.get(selectedTab).performClick();
                AppUtil.openWindow(this.context,9);
                break;

        }
        // The switch above sets selectedTab directly and does not go through onClick, so the tab
        // highlights have to be synced here.
        tabViews.get(0).setSelected(selectedTab == 0);
        tabViews.get(1).setSelected(selectedTab == 1);
        tabViews.get(2).setSelected(selectedTab == 2);
        tabViews.get(3).setSelected(selectedTab == 3);
        tabViews.get(4).setSelected(selectedTab == 4);

    }

}
