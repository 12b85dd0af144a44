/*
 * Tests the wallet, recharge, voucher, record and quick-pay pages of the user panel against the
 * local server. Views inside the wallet's current tab are reached through in. List rows are read
 * by building them from the adapter, and scroll reports the end of a list so the next page loads.
 * Recharge tests follow an order from the tap on btn to the WebPayActivity intent and the confirm
 * dialog. They then mark the order paid on the server and wait for the reloaded balance.
 */
package com.valnonor.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.ui.WebPayActivity;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.window.QuickPayWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends SdkTestBase {

    /**
     * Generic toast shown when a request fails.
     */
    private static final String FAILED = "请求失败，请稍后再试";

    /** A view inside the wallet's tab body (its ids repeat the wallet's own tab ids). */
    private View in(String id) {
        // Searching from body rather than the whole window is what keeps tv1 to tv3 and btn from
        // matching the wallet's own top tabs.
        return find("body").findViewById(MResource.getViewId(game, id));
    }

    private void tap(View v) {
        // After the click, the main looper runs until idle, so work posted by the tap finishes
        // before the next step.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String row(ListView lv, int pos, String id) {
        // Builds the row view from the adapter with no recycled view, so the text is read even for
        // a position the ListView has not laid out.
        View row = lv.getAdapter().getView(pos, null, lv);
        return ((TextView) row.findViewById(MResource.getViewId(game, id))).getText().toString();
    }

    private int count(ListView lv) {
        return lv.getAdapter().getCount();
    }

    private void scroll(ListView lv) {
        int n = count(lv);
        // Reports items 0 to n-1 as visible out of n, as if the last row were on screen, which is
        // the signal these tests use to page.
        shadowOf(lv).getOnScrollListener().onScroll(lv, 0, n, n);
    }

    private void openWallet() {
        openMainWindow();
        click("tv_money");
        // Waiting for ￥0.00 makes sure the first tab's balance reply has arrived before the test
        // goes on.
        waitFor(() -> text("tv_balance").equals("￥0.00"));
    }

    private ListView openRecords(int rows) {
        click("tv_record");
        assertEquals("钱包记录", text("tv_title"));
        ListView lv = find("lv");
        // rows counts every loaded page. With 3 rows per page, a value of 4 means page 2 has
        // loaded too.
        waitFor(() -> count(lv) == rows);
        return lv;
    }

    /** Orders with the chosen amount and checks the intent for WebPayActivity and the dialog. */
    private Intent order(String type) {
        tap(in("btn"));
        waitFor(() -> dialog() != null);
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(WebPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(type, pay.getStringExtra("type"));
        String url = pay.getStringExtra("url");
        // The order id is R followed by digits. \Q...\E quotes the server URL so that its dots and
        // slashes match literally.
        assertTrue(url, url.matches("\\Q" + server.url() + "page/pay?order=\\ER\\d+&type=" + type));
        assertEquals("充值确认", text("tv_title"));
        assertEquals("是否充值成功？", text("tv_message"));
        return pay;
    }

    @Test
    public void quickPaySwitchesOnAtFiveMovesWithTheTabsAndShowsPolicy() {
        openMainWindow();
        click("tv_pay");
        // Waits for both the policy link and the last tier text, which appear only once the
        // quick-pay config has loaded.
        waitFor(() -> find("tv_policy") != null && text("tv4").equals("≤￥200"));
        assertEquals("≤￥10 ≤￥50 ≤￥100", text("tv1") + " " + text("tv2") + " " + text("tv3"));
        assertFalse(find("iv_switch").isSelected());
        // The switch's click listener is the QuickPayWindow itself, which lets the test read its
        // quickPayMoney field directly.
        QuickPayWindow window = (QuickPayWindow) shadowOf((View) find("iv_switch")).getOnClickListener();
        click("iv_switch");
        waitFor(() -> find("iv_switch").isSelected());
        assertEquals("快捷支付已开启", toast());
        // Switching on with no tier chosen sets the amount to 5, and none of the four tier tabs is
        // selected.
        assertEquals("5", window.quickPayMoney);
        for (String tab : new String[] {"tv1", "tv2", "tv3", "tv4"}) {
            assertFalse(tab, find(tab).isSelected());
        }
        // Choosing tv2 while the switch is on sets 50 and keeps the switch on. Tiers are
        // exclusive, so tv1 stays unselected.
        click("tv2");
        waitFor(() -> find("tv2").isSelected());
        assertEquals("50", window.quickPayMoney);
        assertTrue(find("iv_switch").isSelected());
        assertFalse(find("tv1").isSelected());
        click("tv_policy");
        assertEquals("快捷支付服务协议", text("tv_title"));
        assertEquals("开启后，单笔金额不超过所选额度时无需确认，直接使用平台币支付。", text("tv_message"));
        // The policy dialog hides cancel and offers only confirm.
        assertEquals(View.GONE, find("btn_cancel").getVisibility());
        click("btn_confirm");
        assertNull(dialog());
    }

    @Test
    public void walletTabsShowBalancesAndRecordOpensTheRecords() {
        openWallet();
        assertTrue(find("tv1").isSelected());
        assertNotNull(in("et"));
        click("tv2");
        assertTrue(find("tv2").isSelected());
        assertFalse(find("tv1").isSelected());
        // The voucher tab hides the balance row and replaces the amount field in body with a list.
        assertEquals(View.GONE, find("ll_balance").getVisibility());
        assertNull(in("et"));
        assertNotNull(in("lv"));
        click("tv3");
        // tv3 loads another balance, ￥20.00, and leaves body empty.
        waitFor(() -> text("tv_balance").equals("￥20.00"));
        assertTrue(find("tv3").isSelected());
        assertEquals(View.VISIBLE, find("ll_balance").getVisibility());
        assertEquals(0, ((FrameLayout) find("body")).getChildCount());
        // The record entry lists all four wallet records, which span two pages.
        openRecords(4);
    }

    @Test
    public void rechargeByAlipayOpensThePayPageAndReloadsTheBalanceOncePaid() {
        openWallet();
        // Alipay is selected by default. Tapping tier tv3 moves the selection away from tv1.
        assertTrue(in("ll_alipay").isSelected());
        tap(in("tv3"));
        assertTrue(in("tv3").isSelected());
        assertFalse(in("tv1").isSelected());
        Intent pay = order("alipay");
        String url = pay.getStringExtra("url");
        // The order id comes from the pay URL's order parameter. Marking it paid before confirming
        // lets the reload show the recharge: ￥0.00 plus the tv3 tier gives ￥68.00.
        server.markPaid(Uri.parse(url).getQueryParameter("order"));
        click("btn_confirm");
        waitFor(() -> text("tv_balance").equals("￥68.00"));
        assertNull(dialog());

        WebPayActivity page = Robolectric.buildActivity(WebPayActivity.class, pay).setup().get();
        WebView wv = page.findViewById(MResource.getViewId(page, "wv"));
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        WebViewClient client = shadowOf(wv).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(wv, url));
        assertTrue(client.shouldOverrideUrlLoading(wv, "alipays://platformapi/startapp"));
        assertEquals("alipays://platformapi/startapp", shadowOf(page).getNextStartedActivity().getDataString());
    }

    /** Own amount: empty and 0 are refused without an order; 15 orders through WeChat. */
    @Test
    public void ownAmountRefusesEmptyAndZeroThenOrdersThroughWechat() throws Exception {
        openWallet();
        EditText et = (EditText) in("et");
        for (String amount : new String[] {"", "0"}) {
            // Clears earlier toasts so that the assert reads this round's hint.
            ShadowToast.reset();
            et.setText(amount);
            assertFalse(in("tv1").isSelected());
            tap(in("btn"));
            settle();
            assertEquals(amount, "请选择充值金额", toast());
            assertNull(dialog());
            assertNull(shadowOf(game).getNextStartedActivity());
            // Waits one second between taps, because a second tap on btn within a second is
            // dropped, as fastSecondTapOnRechargeKeepsTheAmount shows.
            Thread.sleep(1000);
        }
        et.setText("15");
        tap(in("ll_wxpay"));
        assertTrue(in("ll_wxpay").isSelected());
        assertFalse(in("ll_alipay").isSelected());
        // Choosing WeChat puts type wx in the intent. Paying 15 raises the balance from ￥0.00 to
        // ￥15.00.
        server.markPaid(Uri.parse(order("wx").getStringExtra("url")).getQueryParameter("order"));
        click("btn_confirm");
        waitFor(() -> text("tv_balance").equals("￥15.00"));
    }

    /** A second tap on 立即充值 within a second is dropped: the amount stays and the next tap orders. */
    @Test
    public void fastSecondTapOnRechargeKeepsTheAmount() throws Exception {
        openWallet();
        tap(in("tv2"));
        tap(in("btn"));
        // The second tap comes within a second of the first and is dropped, so only one pay page
        // is started.
        tap(in("btn"));
        waitFor(() -> dialog() != null);
        assertNotNull(shadowOf(game).getNextStartedActivity());
        assertTrue(in("tv2").isSelected());
        click("btn_cancel");
        // After cancelling, the wait lets the next tap count, and it orders with tier tv2 still
        // selected.
        Thread.sleep(1000);
        order("alipay");
    }

    @Test
    public void voucherTabsEachListTheirOwnVouchers() {
        openWallet();
        click("tv2");
        ListView lv = (ListView) in("lv");
        // The voucher list opens on its first sub-tab with two entries. Tapping tv2 inside body
        // reloads the list with the second sub-tab's vouchers.
        waitFor(() -> count(lv) == 2);
        assertTrue(in("tv1").isSelected());
        assertEquals("通用代金券 ￥5 2024-12-31", row(lv, 0, "tv_name") + " " + row(lv, 0, "tv_money") + " " + row(lv, 0, "tv_time"));
        assertEquals("满减通用券", row(lv, 1, "tv_name"));
        tap(in("tv2"));
        waitFor(() -> count(lv) == 2 && row(lv, 0, "tv_name").equals("本游戏专属券"));
        assertEquals("首充专属券", row(lv, 1, "tv_name"));
        assertTrue(in("tv2").isSelected());
        assertFalse(in("tv1").isSelected());
    }

    /** The 3 rows of page 1 do not fill the list, so its layout asks for page 2 at once. */
    @Test
    public void recordsPageThroughLoadMore() {
        openWallet();
        ListView lv = openRecords(4);
        // Row 0 is the first record of page 1, and row 3 is the only record on page 2.
        assertEquals("支付宝充值 +100.00", row(lv, 0, "tv_title") + " " + row(lv, 0, "tv_money"));
        assertEquals("购买月卡 -120.00 2024-05-03 09:41",
                row(lv, 3, "tv_title") + " " + row(lv, 3, "tv_money") + " " + row(lv, 3, "tv_time"));
    }

    /** Page 1 answers, then the server is unreachable: page 2 fails, is asked again, and the end stops paging. */
    @Test
    public void failedPageIsAskedAgainAndTheLastPageEndsPaging() throws Exception {
        openWallet();
        // performClick without waiting, so that the server address can be switched while page 1 is
        // still in flight.
        find("tv_record").performClick();
        ListView lv = find("lv");
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        int queued = queue.internalGetSize();
        // Polls for up to 5 s (500 × 10 ms) until the main queue grows, which is taken as the
        // page-1 reply arriving. Only then are later requests pointed at port 9, where they fail.
        for (int i = 0; i < 500 && queue.internalGetSize() == queued; i++) {
            Thread.sleep(10);
        }
        System.setProperty("valnonor.server", "http://127.0.0.1:9/sdkstandard/");
        waitFor(() -> count(lv) == 3);
        scroll(lv);
        // Page 2 fails with the generic toast, and the list keeps its 3 rows.
        waitFor(() -> FAILED.equals(toast()));
        assertEquals(3, count(lv));
        System.setProperty("valnonor.server", server.url());
        // The scroll is repeated inside waitFor, because page 2 is asked for again only on a new
        // scroll after the failure.
        waitFor(() -> {
            scroll(lv);
            return count(lv) == 4;
        });
        assertEquals("购买月卡", row(lv, 3, "tv_title"));
        // Both pages are loaded and the last page has been reached. With the server stopped, one
        // more scroll changes neither the row count nor the toast count.
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        scroll(lv);
        settle();
        assertEquals(4, count(lv));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
