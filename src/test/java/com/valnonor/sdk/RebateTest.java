/*
 * Checks the sub-account manager and the rebate window's welfare, coupon, gift and activity tabs
 * against the test server. The helpers read list rows through fresh adapter views, so each read
 * reflects the current data. tap runs the main looper after a click so the UI settles, while
 * server replies still need waitFor. Toast checks read the latest toast, so each one follows the
 * action that shows it.
 */
package com.valnonor.sdk;

import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RebateTest extends SdkTestBase {

    private int rows() {
        return ((ListView) find("lv")).getAdapter().getCount();
    }

    /**
     * getView with no convert view builds a new row on each call, so a view reached through row or
     * rowText is not the one on screen.
     */
    private View item(int pos) {
        ListView lv = find("lv");
        return lv.getAdapter().getView(pos, null, lv);
    }

    private View row(int pos, String id) {
        return item(pos).findViewById(MResource.getViewId(game, id));
    }

    private String rowText(int pos, String id) {
        return ((TextView) row(pos, id)).getText().toString();
    }

    private void tap(View v) {
        v.performClick();
        // Unlike click, this takes a view directly; controls inside adapter rows are not attached
        // to a window, so find cannot reach them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String id, String s) {
        ((EditText) find(id)).setText(s);
    }

    /** List, add, rename (empty refused), set and clear the default, then switch to sub 102. */
    @Test
    public void subAccountsAddRenameDefaultAndSwitch() {
        openMainWindow();
        click("tv_tr_manager");
        // Two sub-accounts to start with, the first one marked default and selected.
        waitFor(() -> rows() == 2);
        assertEquals("小号一", rowText(0, "tv_name"));
        assertEquals(View.VISIBLE, row(0, "tv_default").getVisibility());
        assertTrue(row(0, "iv_select").isSelected());
        assertEquals(View.GONE, row(1, "tv_default").getVisibility());

        click("btn_add");
        type("et", "小号三");
        // name_size shows the typed length over its maximum: three characters give 3/4.
        assertEquals("3/4", text("name_size"));
        click("btn");
        waitFor(() -> rows() == 3);
        assertEquals("小号三", rowText(2, "tv_name"));
        assertNull(dialog());

        // Renaming row 1 with an empty nickname is refused by a toast and the dialog stays open; a
        // valid name closes it and updates both the row and UConstants.SUB_NAME.
        tap(row(1, "iv_swname"));
        click("btn_in");
        assertEquals("小号名不能为空", toast());
        assertNotNull(dialog());
        type("et_nick", "主力号");
        click("btn_in");
        assertNull(dialog());
        waitFor(() -> rowText(1, "tv_name").equals("主力号"));
        assertEquals("主力号", UConstants.SUB_NAME);

        // Selecting row 1 makes it the default in place of row 0; selecting it again clears the
        // default, leaving no row marked.
        tap(row(1, "iv_select"));
        waitFor(() -> row(1, "tv_default").getVisibility() == View.VISIBLE);
        assertEquals("默认小号设置成功", toast());
        assertTrue(row(1, "iv_select").isSelected());
        assertEquals(View.GONE, row(0, "tv_default").getVisibility());
        tap(row(1, "iv_select"));
        waitFor(() -> row(1, "tv_default").getVisibility() == View.GONE);
        assertEquals("取消默认小号成功", toast());
        assertEquals(View.GONE, row(0, "tv_default").getVisibility());

        // Switching asks for confirmation first; the game then gets one "switch 102" event,
        // SUB_USERNAME becomes 102, and only the game's decor view and the float button are left
        // as windows.
        tap(row(1, "iv_swuser"));
        assertEquals("确定切换到账号主力号登录吗?", text("tv_message"));
        click("btn_confirm");
        waitFor(() -> !game.events.isEmpty());
        assertEquals(List.of("switch 102"), game.events);
        assertEquals("102", UConstants.SUB_USERNAME);
        assertEquals(List.of(game.getWindow().getDecorView(), floatView()), windows());
    }

    /** The rebate tab opens on welfare with the server's counts; openWindow 4 opens on gifts. */
    @Test
    public void rebateWindowTabsAndCounts() {
        openMainWindow();
        click("tv_fanli");
        // Waits for both the coupon count and the welfare rows, because both arrive
        // asynchronously.
        waitFor(() -> text("tv_num_coupon").equals("2") && rows() == 2);
        assertEquals("4", text("tv_num_gift"));
        assertEquals("4", text("tv_num_activity"));
        assertEquals(View.VISIBLE, find("re_fuli").getVisibility());
        assertTrue(find("tv_fuli").isSelected());
        assertFalse(find("tv_coupon").isSelected());
        assertEquals("新手福利说明", rowText(0, "tv_title"));

        // openWindow 4 shows the gift tab selected instead of welfare, with four gifts listed.
        AppUtil.openWindow(game, 4);
        assertTrue(find("tv_gift").isSelected());
        assertFalse(find("tv_fuli").isSelected());
        waitFor(() -> rows() == 4);
        assertEquals("新手礼包", rowText(0, "tv_name"));
    }

    /** Tabs, expand, redeem refused (-2) until a phone is bound in the window it opens, claim all, card page. */
    @Test
    public void couponsTabsRedeemAfterBindingClaimAllAndCardPage() {
        openMainWindow();
        click("tv_fanli");
        click("tv_coupon");
        // Status tabs tv1 to tv3: tv1 lists three coupons, claimable and claimed; tv2 lists one;
        // tv3 lists expired coupons whose button is disabled.
        waitFor(() -> rows() == 3);
        assertEquals("领取", rowText(0, "tv_get"));
        assertEquals("已领取", rowText(2, "tv_get"));
        click("tv2");
        waitFor(() -> rows() == 1);
        assertEquals("满50减8", rowText(0, "tv_name"));
        click("tv3");
        waitFor(() -> rowText(0, "tv_name").equals("满20减3"));
        assertEquals("已过期", rowText(0, "tv_get"));
        assertFalse(row(0, "tv_get").isEnabled());
        click("tv1");
        waitFor(() -> rows() == 3);

        // Expanding one row shows its description and selects its arrow without expanding the
        // other rows.
        tap(row(0, "iv_more"));
        assertEquals(View.VISIBLE, row(0, "tv_desc").getVisibility());
        assertEquals("单笔满30元可用", rowText(0, "tv_desc"));
        assertTrue(row(0, "iv_more").isSelected());
        assertEquals(View.GONE, row(1, "tv_desc").getVisibility());

        // A claim without a bound phone shows a toast and opens the phone binding window; the SMS
        // code is read back from the test server's record for that number.
        tap(row(0, "tv_get"));
        waitFor(() -> find("et_phone") != null);
        assertEquals("请先绑定手机号", toast());
        assertEquals("手机绑定", text("tv_title"));
        assertTrue(find("et_phone").isEnabled());
        type("et_phone", "13800000000");
        click("btn_code");
        waitFor(() -> server.lastSmsCode("13800000000") != null);
        type("et_code", server.lastSmsCode("13800000000"));
        click("btn");
        waitFor(() -> "绑定成功".equals(toast()));
        // settle lets the binding window close before the coupon row is tapped again.
        settle();
        assertNull(find("et_phone"));

        // With the phone bound, the same claim succeeds and the badge drops from 2 to 1.
        tap(row(0, "tv_get"));
        waitFor(() -> text("tv_num_coupon").equals("1") && rowText(0, "tv_get").equals("已领取"));
        assertEquals("领取成功", toast());
        // Cleared so that the next toast check cannot pass on the previous success toast.
        ShadowToast.reset();
        // The tv_get found in the window, outside the rows, claims the remaining coupon; the badge
        // hides once the count reaches zero.
        click("tv_get");
        waitFor(() -> find("tv_num_coupon").getVisibility() == View.GONE && rowText(1, "tv_get").equals("已领取"));
        assertEquals("领取成功", toast());

        assertEquals("月卡天天领优惠券", text("tv_card"));
        // The card's open button launches box page 7 once the box app is installed.
        installBox();
        click("tv_open");
        assertEquals(7, shadowOf(game).getNextStartedActivity().getIntExtra("page", -1));
    }

    /** The second page loads once the last row shows; receive, then the code dialog copies the code. */
    @Test
    public void giftsPageReceiveAndCopyCode() {
        AppUtil.openWindow(game, 4);
        // openWindow 4 on its own opens the rebate window on gifts, with four rows after the
        // second page.
        waitFor(() -> rows() == 4);
        assertEquals("公会礼包", rowText(3, "tv_name"));

        // Receiving gift 0 turns its button into a view button, keeps four rows and lowers the
        // gift badge from 4 to 3.
        tap(row(0, "tv_get"));
        waitFor(() -> rowText(0, "tv_get").equals("查看") && rows() == 4 && text("tv_num_gift").equals("3"));
        assertEquals("领取成功", toast());
        assertEquals("领取", rowText(1, "tv_get"));

        // A second tap opens the code dialog; the code is VX plus eight capitals or digits, and
        // copy puts it on the clipboard and closes the dialog.
        tap(row(0, "tv_get"));
        String code = text("code");
        assertTrue(code, code.matches("VX[A-Z0-9]{8}"));
        assertEquals("金币x1000，体力x50", text("content"));
        assertEquals("在游戏设置-兑换码中输入", text("use"));
        click("copy");
        assertEquals(code, game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(dialog());
    }

    /**
     * Activity row 1 opens a web window titled with the activity's name that loads its news page
     * by id.
     */
    @Test
    public void activityRowOpensWebWindowWithItsTitleAndUrl() {
        openMainWindow();
        click("tv_fanli");
        click("tv_activity");
        waitFor(() -> rows() == 4);
        tap(item(1));
        assertEquals("周末充值返利", text("tv_title"));
        WebView wv = find("wv");
        // Activity URLs carry id and sdkos but no os value, unlike message URLs.
        assertEquals(server.url() + "page/news?id=2&sdkos=ios", shadowOf(wv).getLastLoadedUrl());
    }
}
