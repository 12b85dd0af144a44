/*
 * Drives the main window's games, messages and welfare panels against the test server and checks
 * what the list rows show. Rows are built by calling the list adapter's getView directly, and
 * rows() keeps reporting the list's end to its scroll listener so paged data can load until the
 * expected count is reached. Box pages are checked through the page extra of the next started
 * activity, with the box app installed by installBox.
 */
package com.valnonor.sdk;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GamesMessagesWelfareTest extends SdkTestBase {

    private ListView lv() {
        return find("lv");
    }

    /**
     * Builds a fresh view with no convert view, so it shows the adapter's current data rather than
     * a recycled row on screen.
     */
    private View row(int position) {
        return lv().getAdapter().getView(position, null, lv());
    }

    /** Scrolls to the end (as the player would) until the list has that many rows, and no more. */
    private void rows(int count) {
        waitFor(() -> {
            int n = lv().getAdapter().getCount();
            AbsListView.OnScrollListener scroll = shadowOf(lv()).getOnScrollListener();
            // The visible range is given as first 0, n visible, n total, as when the list is
            // scrolled to its end; an empty list or a missing listener gets no call.
            if (n > 0 && scroll != null) {
                scroll.onScroll(lv(), 0, n, n);
            }
            return n == count;
        });
        // settle lets any further page arrive, so the assert below also catches a list that has
        // grown past the count.
        settle();
        assertEquals(count, lv().getAdapter().getCount());
    }

    private View in(View root, String id) {
        return root.findViewById(MResource.getViewId(game, id));
    }

    private String text(View root, String id) {
        return ((TextView) in(root, id)).getText().toString();
    }

    private int boxPage() {
        // Gives -1 when the intent has no page extra; getNextStartedActivity also takes the intent
        // off the queue, so each call sees the next launch.
        return shadowOf(game).getNextStartedActivity().getIntExtra("page", -1);
    }

    /**
     * Exactly the named tab must be selected among the three; the assert message names the tab
     * that fails.
     */
    private void assertTabs(View bar, String selected) {
        for (String tab : new String[]{"tv_server", "tv_deal", "tv_gonglue"}) {
            assertEquals(tab, tab.equals(selected), in(bar, tab).isSelected());
        }
    }

    /**
     * The games tab opens on guides; each tab switch reloads the list: 2 guides, 3 server rows,
     * then 4 trades.
     */
    @Test
    public void gamesTabShowsGuidesThenServersAndTrades() {
        openMainWindow();
        click("tv_deal");
        // The three tabs share one parent bar, and lookups go through it so the tabs are found
        // together.
        View bar = (View) find("tv_server").getParent();
        assertTabs(bar, "tv_gonglue");
        rows(2);
        assertEquals("新手入门攻略", text(row(0), "tv_title"));
        in(bar, "tv_server").performClick();
        assertTabs(bar, "tv_server");
        rows(3);
        assertEquals("S21 青龙", text(row(0), "tv_name1"));
        in(bar, "tv_deal").performClick();
        assertTabs(bar, "tv_deal");
        rows(4);
        assertEquals("80级战士账号", text(row(0), "tv_title"));
        assertEquals("￥300", text(row(0), "tv_price"));
    }

    /**
     * With trade off, openWindow 5 lands on the server tab. Rows pair entries within one page: S21
     * to S23 fill rows 0 and 1, the odd entry leaving ll_right invisible, and the next page's S24
     * and S25 start row 2 instead of filling row 1's right half.
     */
    @Test
    public void serverScheduleRowsPairEntriesOfEachPage() {
        // stopGame in the base class sets trade back to true, so this switch does not carry into
        // other tests.
        UConstants.trade = false;
        AppUtil.openWindow(game, 5);
        assertTabs((View) find("tv_server").getParent(), "tv_server");
        rows(3);
        assertEquals("S22 白虎", text(row(0), "tv_name2"));
        View half = row(1);
        assertEquals("S23 朱雀", text(half, "tv_name1"));
        assertEquals(View.INVISIBLE, in(half, "ll_right").getVisibility());
        View last = row(2);
        assertEquals("S24 玄武", text(last, "tv_name1"));
        assertEquals("S25 麒麟", text(last, "tv_name2"));
        assertEquals(View.VISIBLE, in(last, "ll_right").getVisibility());
        // tv2 switches to another schedule, which has a single row, S26, with its time.
        click("tv2");
        assertTrue(find("tv2").isSelected());
        assertFalse(find("tv1").isSelected());
        rows(1);
        assertEquals("S26 凤凰", text(row(0), "tv_name1"));
        assertEquals("明日 18:00", text(row(0), "tv_time2"));
    }

    /**
     * With trade on, openWindow 5 lands on trades; a tapped row launches the box app's detail
     * action for that role, and iv opens box page 10.
     */
    @Test
    public void tradesPageAndOpenInBox() {
        installBox();
        AppUtil.openWindow(game, 5);
        assertTabs((View) find("tv_server").getParent(), "tv_deal");
        rows(4);
        assertEquals("新区小号", text(row(3), "tv_title"));
        // Row 1 is the second trade, whose role_id is "2".
        row(1).performClick();
        Intent detail = shadowOf(game).getNextStartedActivity();
        assertEquals("2", detail.getStringExtra("role_id"));
        assertEquals("detail", detail.getStringExtra("action"));
        assertEquals(UConstants.BOX_PACKAGE, detail.getComponent().getPackageName());
        click("iv");
        assertEquals(10, boxPage());
    }

    /**
     * Opening an unread message loads its page in the panel's WebView, clears the row's dot and
     * lowers the badge from 3 to 2; back hides the panel and blanks the WebView.
     */
    @Test
    public void messageOpensInPanelAndIsMarkedRead() {
        openMainWindow();
        waitFor(() -> text("tv_num_msg").equals("3"));
        click("tv_message");
        rows(4);
        assertEquals("账号安全提醒", text(row(3), "tv_title"));
        View unread = row(1);
        assertEquals("系统维护公告", text(unread, "tv_title"));
        assertEquals(View.VISIBLE, in(unread, "iv_dot").getVisibility());
        unread.performClick();
        View content = find("content");
        WebView wv = find("wv");
        assertEquals(View.VISIBLE, content.getVisibility());
        // Message URLs carry the message id plus os and sdkos query values.
        assertEquals(server.url() + "page/message?id=2&os=ios&sdkos=ios", shadowOf(wv).getLastLoadedUrl());
        waitFor(() -> text("tv_num_msg").equals("2"));
        assertEquals(View.GONE, in(row(1), "iv_dot").getVisibility());
        in(content, "iv_back").performClick();
        settle();
        assertEquals(View.GONE, content.getVisibility());
        // The closed panel is left on about:blank rather than keeping the last message loaded.
        assertEquals("about:blank", shadowOf(wv).getLastLoadedUrl());
        // Closing the message panel leaves the main window open underneath.
        assertNotNull(find("tv_wel"));
    }

    /**
     * Welfare shows one button per task type inside lin_type, the first selected and its tasks
     * listed; choosing another type moves the selection and reloads the rows.
     */
    @Test
    public void welfareTabsListTasksOfSelectedType() {
        openMainWindow();
        click("tv_wel");
        rows(2);
        LinearLayout types = find("lin_type");
        assertEquals(2, types.getChildCount());
        TextView daily = (TextView) types.getChildAt(0), growth = (TextView) types.getChildAt(1);
        assertEquals("每日任务", daily.getText().toString());
        assertEquals("成长任务", growth.getText().toString());
        assertTrue(daily.isSelected());
        assertFalse(growth.isSelected());
        assertEquals("20福利币", text("tv_flb"));
        assertEquals("每日登录", text(row(0), "tv_name"));
        assertEquals("已领取", text(row(0), "tv_btn"));
        assertEquals("进行中", text(row(1), "tv_btn"));
        growth.performClick();
        // waitFor because the other type's tasks arrive in a later reply; row 0 changes once they
        // do.
        waitFor(() -> text(row(0), "tv_name").equals("角色达到30级"));
        assertEquals("领取", text(row(0), "tv_btn"));
        assertEquals("绑定手机号", text(row(1), "tv_name"));
        assertTrue(growth.isSelected());
        assertFalse(daily.isSelected());
    }

    /**
     * A row still in progress opens box page 6 and an already claimed row does nothing, while
     * tv_get and a claimable row both ask in a confirm dialog and open page 12 only on confirm.
     */
    @Test
    public void welfareClaimAsksThenOpensBoxPages() {
        installBox();
        openMainWindow();
        click("tv_wel");
        rows(2);
        row(1).performClick();
        assertEquals(6, boxPage());
        row(0).performClick();
        // Both checks show a claimed row neither opens a dialog nor launches anything.
        assertNull(dialog());
        assertNull(shadowOf(game).getNextStartedActivity());
        click("tv_get");
        assertEquals("是否要返回星河盒子进行领取奖励", text("tv_message"));
        assertEquals("是", text("btn_confirm"));
        assertEquals("否", text("btn_cancel"));
        click("btn_cancel");
        assertNull(dialog());
        // Cancel only closes the dialog; no activity is started.
        assertNull(shadowOf(game).getNextStartedActivity());
        click("tv_get");
        click("btn_confirm");
        assertNull(dialog());
        assertEquals(12, boxPage());
        ((LinearLayout) find("lin_type")).getChildAt(1).performClick();
        waitFor(() -> text(row(0), "tv_name").equals("角色达到30级"));
        row(0).performClick();
        assertEquals("是否要返回星河盒子进行领取奖励", text("tv_message"));
        click("btn_confirm");
        assertEquals(12, boxPage());
    }
}
