/*
 * Drives the SDK's user panel and its settings pages under Robolectric, using helpers inherited
 * from SdkTestBase (openMainWindow, click, find, text, toast, dialog, waitFor, settle, windows)
 * and a local server reached through server. Each test opens the panel, taps views found by
 * resource name, and checks texts, toasts, dialogs, started intents, static values in UConstants
 * and which window is on top. Results that depend on a server reply are awaited with waitFor.
 * Changes made directly by a tap are asserted at once.
 */
package com.valnonor.sdk;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.window.pay.UserWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UserSettingsTest extends SdkTestBase {

    /**
     * Used for binding, unbinding and password reset, so that the SMS code issued for it can be
     * read back with server.lastSmsCode.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void userPanelShowsAccountAndOpensEntries() {
        openMainWindow();
        assertEquals("玩家一号", text("tv_name"));
        assertEquals("UID: player01", text("tv_id"));
        // Without the box installed, tv_server only toasts and starts nothing. After installBox,
        // the same tap launches a page.
        click("tv_server");
        assertEquals("请先安装盒子", toast());
        assertNull(started());
        installBox();
        click("tv_server");
        // started() removes the intent it returns, so each assert sees only the launch caused by
        // the tap just before it. The page extra picks the screen: 9, 16 and 13 here.
        assertEquals(9, started().getIntExtra("page", -1));
        click("iv_jump");
        assertEquals(16, started().getIntExtra("page", -1));
        click("iv_yun");
        assertEquals(13, started().getIntExtra("page", -1));
        View panel = find("container");
        // The url extra carries a JSON object rather than a web address. Only its prefix is
        // checked: game id 1001, actionid 0 and issdk true.
        panel.findViewById(MResource.getViewId(game, "tv_fanli")).performClick();
        assertTrue(started().getStringExtra("url").startsWith("{\"gid\":\"1001\",\"actionid\":0,\"issdk\":true"));
        // Each of these taps puts a new window on top. onTop checks that a view found only on that
        // page is in the last window.
        click("tv_setting");
        assertTrue(onTop("tv_auth"));
        click("tv_pay");
        assertTrue(onTop("iv_switch"));
        click("tv_money");
        assertTrue(onTop("tv_record"));
        click("tv_tr_manager");
        assertTrue(onTop("btn_add"));
    }

    /** The first tool tap initialises the tool box and opens the panel 1000 ms later; later taps open at once. */
    @Test
    public void toolBoxInitialisesOnFirstTap() throws Exception {
        openMainWindow();
        // gmtInitialized is static, so set(null, ...) clears it for the whole JVM. This makes this
        // tap the first one even if an earlier test already initialised the tool box.
        Field initialised = UserWindow.class.getDeclaredField("gmtInitialized");
        initialised.setAccessible(true);
        initialised.set(null, false);
        click("fl_apeed");
        // At 999 ms only the init line is logged. The extra 1 ms reaches the 1000 ms delay, and
        // the speed panel log follows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(List.of("init " + game.getPackageName()), gmtLogs());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        // Once the box is initialised, each of these taps logs its panel at once, with no idling
        // between them: simulate click, pip, screen record, cloud plans.
        for (String id : new String[] {"fl_click", "tv_pip", "tv_mp", "tv_gz"}) {
            click(id);
        }
        assertEquals(List.of("init " + game.getPackageName(), "opened speed panel", "opened simulate click panel",
                "opened pip panel", "opened screen record panel", "opened cloud simulate click plans panel"), gmtLogs());
    }

    @Test
    public void switchAccountLogsOutAndRemovesFloatButton() {
        openMainWindow();
        click("tv_switch");
        assertEquals("确定切换账号吗", text("tv_message"));
        click("btn_confirm");
        // waitFor polls until the confirm dialog is gone. settle then runs the queued work before
        // the windows are checked.
        waitFor(() -> dialog() == null);
        settle();
        // Exactly one logout callback reaches the game.
        assertEquals(List.of("logout"), game.events);
        assertNull(find("container"));
        assertNull(find("iv_float"));
        // The user name is reset to an empty string, not to null.
        assertEquals("", UConstants.USERNAME);
    }

    @Test
    public void settingsTogglesPagesPasswordRowAndExitDialog() {
        openSettings();
        assertEquals("未认证", text("tv_auth"));
        assertEquals("未绑定", text("tv_phone"));
        // A single tap on tv_auto changes three things: the view's selected state,
        // UConstants.AUTO_LOGIN and the value "1" stored under key auto.
        click("tv_auto");
        assertTrue(find("tv_auto").isSelected());
        assertTrue(UConstants.AUTO_LOGIN);
        assertEquals("1", AppUtil.getValue(game, "auto"));
        click("tv_privacy");
        assertWeb("隐私政策", UConstants.URL_POLICY);
        // iv_back closes the web page, and settle lets settings come back to the top before the
        // next tap.
        click("iv_back");
        settle();
        click("tv_agreement");
        assertWeb("用户协议", UConstants.URL_AGREEMENT);
        click("iv_back");
        settle();
        click("tv_exit");
        assertEquals("退出游戏", text("tv_title"));
        assertEquals("确定退出游戏吗？", text("tv_message"));
        // Cancel closes the exit dialog and leaves the game running.
        click("btn_cancel");
        assertNull(dialog());
        // With no phone bound, the password row asks for binding instead. Confirming opens the
        // phone binding page, titled 手机绑定.
        click("tv_password");
        assertEquals("请先绑定手机号", text("tv_message"));
        click("btn_confirm");
        assertNull(dialog());
        assertTrue(onTop("et_phone"));
        assertEquals("手机绑定", text("tv_title"));
        click("iv_back");
        settle();
        // One tap leaves the float window switch off. Closing settings and opening them again
        // still shows it off, so the value outlives the settings window.
        click("tv_window");
        assertFalse(find("tv_window").isSelected());
        assertFalse(UConstants.SHOW_WINDOW);
        click("iv_back");
        settle();
        click("tv_setting");
        assertFalse(find("tv_window").isSelected());
        click("iv_back");
        settle();
        // With the float switch off, closing settings and then the panel hides the float view
        // (GONE) instead of removing it.
        click("iv_back");
        settle();
        assertNull(find("container"));
        assertEquals(View.GONE, floatView().getVisibility());
    }

    /** An empty nickname is refused with the hint; a saved one shows in the user panel once settings close. */
    @Test
    public void nicknameDialogSavesName() {
        openSettings();
        click("tv_nickname");
        assertEquals("修改昵称", text("tv_title"));
        // Confirming with the field empty only toasts the hint, and the dialog stays open.
        click("btn_confirm");
        assertEquals("请输入昵称", toast());
        assertNotNull(dialog());
        type("et", "新昵称");
        click("btn_confirm");
        waitFor(() -> dialog() == null);
        assertEquals("修改成功", toast());
        // The panel under settings keeps the old name until settings close. The new name appears
        // only after iv_back, hence the waitFor.
        assertEquals("玩家一号", text("tv_name"));
        click("iv_back");
        settle();
        waitFor(() -> text("tv_name").equals("新昵称"));
    }

    /** The name is asked for before the ID number; a malformed ID gets the server's refusal. */
    @Test
    public void realNameAuth() {
        openSettings();
        click("ll_auth");
        click("btn");
        assertEquals("请输入真实姓名", toast());
        type("et_name", "张三");
        click("btn");
        assertEquals("请输入身份证号码", toast());
        // A ten-digit ID passes the local checks and reaches the server. The server's refusal
        // comes back as the toast, and the form stays on top.
        type("et_code", "1101011990");
        click("btn");
        waitFor(() -> "身份证号码格式错误".equals(toast()));
        assertTrue(onTop("et_name"));
        // Eighteen characters, 17 digits and a final X, is accepted. Success closes the form, and
        // settings then show 已认证.
        type("et_code", "11010119900307001X");
        click("btn");
        waitFor(() -> "认证成功".equals(toast()));
        settle();
        assertFalse(onTop("et_name"));
        assertEquals("已认证", text("tv_auth"));
    }

    @Test
    public void bindAndUnbindPhone() {
        openSettings();
        click("ll_phone");
        assertEquals("手机绑定", text("tv_title"));
        type("et_phone", PHONE);
        click("btn_code");
        Button code = find("btn_code");
        // The button disables once the send succeeds and starts a countdown at 60s.
        waitFor(() -> !code.isEnabled());
        assertEquals("验证码已发送", toast());
        assertEquals("60s", code.getText().toString());
        // Advancing the paused main looper by 10 s brings the label to 50s. After 50 s more the
        // countdown ends, and the button is re-enabled with its original label.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50s", code.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());
        // A wrong code is refused by the server. The code actually issued is then read back from
        // server.lastSmsCode.
        type("et_code", "x");
        click("btn");
        waitFor(() -> "验证码错误".equals(toast()));
        type("et_code", server.lastSmsCode(PHONE));
        click("btn");
        waitFor(() -> "绑定成功".equals(toast()));
        settle();
        assertFalse(onTop("et_phone"));
        waitFor(() -> text("tv_phone").equals("已绑定"));
        // With a phone bound, the same row opens the unbind page, with the bound number filled in
        // and not editable.
        click("ll_phone");
        assertEquals("手机解绑", text("tv_title"));
        assertFalse(find("et_phone").isEnabled());
        assertEquals(PHONE, text("et_phone"));
        // Unbinding takes a fresh code, which sendCode requests and types in.
        sendCode();
        click("btn");
        waitFor(() -> "解绑成功".equals(toast()));
        settle();
        waitFor(() -> text("tv_phone").equals("未绑定"));
    }

    /** Mismatched passwords are refused before any request; the right code resets the password. */
    @Test
    public void passwordResetByPhoneCode() {
        openSettings();
        // Binds the phone first, since otherwise the password row only asks for binding.
        click("ll_phone");
        type("et_phone", PHONE);
        sendCode();
        click("btn");
        settle();
        waitFor(() -> text("tv_phone").equals("已绑定"));
        click("tv_password");
        assertFalse(find("et_phone").isEnabled());
        assertEquals(PHONE, text("et_phone"));
        // The two passwords differ in their last digit, so the refusal comes before any code has
        // been requested.
        type("et_pwd1", "654321");
        type("et_pwd2", "654320");
        click("btn");
        settle();
        assertEquals("两次密码输入不一致", toast());
        sendCode();
        type("et_pwd2", "654321");
        click("btn");
        waitFor(() -> "密码修改成功".equals(toast()));
        settle();
        assertFalse(onTop("et_pwd1"));
    }

    @Test
    public void webWindowLoadsPageAndHandlesSchemes() {
        String url = server.url() + "page/news?id=1";
        AppUtil.openWeb(game, "攻略", url);
        assertWeb("攻略", url);
        WebView web = find("wv");
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "wancopy://?VX%20123"));
        ClipboardManager clipboard = game.getSystemService(ClipboardManager.class);
        assertEquals("VX 123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("VX 123", toast());
        // %of is not a valid percent escape, and the text is still shown exactly as written.
        assertTrue(client.shouldOverrideUrlLoading(web, "wancopy://?50%off"));
        assertEquals("50%off", toast());
        for (String link : new String[] {"weixin://dl/business", "alipays://platformapi/startapp"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, link));
            Intent intent = started();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link, intent.getDataString());
        }
        // An https link returns false, so the WebView loads it itself and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/"));
        assertNull(started());
    }

    @Test
    public void settingsWithServerStoppedShowRequestError() {
        openMainWindow();
        // Stopping the server before the tap makes the settings request fail, which shows the
        // generic failure toast.
        server.stop();
        click("tv_setting");
        waitFor(() -> "请求失败，请稍后再试".equals(toast()));
    }

    private void openSettings() {
        openMainWindow();
        click("tv_setting");
    }

    /**
     * Requests a code for PHONE, waits for the button to disable as the sign that the send
     * succeeded, then types the code last issued.
     */
    private void sendCode() {
        click("btn_code");
        waitFor(() -> !find("btn_code").isEnabled());
        type("et_code", server.lastSmsCode(PHONE));
    }

    /**
     * Writes the field's text directly, without focusing it or sending key events.
     */
    private void type(String id, String value) {
        ((EditText) find(id)).setText(value);
    }

    private void assertWeb(String title, String url) {
        assertEquals(title, text("tv_title"));
        assertEquals(url, shadowOf((WebView) find("wv")).getLastLoadedUrl());
    }

    /**
     * True when the id is found in the last entry of windows(), the window on top. A match in an
     * earlier window does not count.
     */
    private boolean onTop(String id) {
        List<View> views = windows();
        return views.get(views.size() - 1).findViewById(MResource.getViewId(game, id)) != null;
    }

    /**
     * Returns and removes the next intent started from the game context, or null when none is
     * left.
     */
    private Intent started() {
        return shadowOf(game).getNextStartedActivity();
    }

    /**
     * The messages logged under tag GMTBOX, in order, which GMTBOX.init and its panel openers
     * write.
     */
    private static List<String> gmtLogs() {
        return ShadowLog.getLogsForTag("GMTBOX").stream().map(l -> l.msg).collect(Collectors.toList());
    }
}
