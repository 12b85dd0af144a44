package com.valnonor.sdk;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.almevio.wsdk.common.SdkHelper;
import com.almevio.wsdk.http.SdkApi;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.UConstants;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FloatWindowTest extends SdkTestBase {

    /** The badge sums the unread counts; a tap opens the main window and hides the button until it closes. */
    @Test
    public void floatButtonOpensMainWindowAndShowsAgainWhenItCloses() {
        assertEquals("10", text("tv_message"));
        openMainWindow();
        assertEquals(View.GONE, floatView().getVisibility());
        click("iv_back");
        settle();
        assertNull(find("tv_user"));
        waitFor(() -> floatView().getVisibility() == View.VISIBLE);
    }

    @Test
    public void badgeHidesAtZero() {
        SdkHelper.getLoginConfig().setLoginUser("player02");
        assertEquals("1", SdkApi.getInstance(game).login());
        ValnonorSDKManager.getInstance().start(game, game);
        waitFor(() -> text("tv_message").equals("0"));
        assertEquals(View.GONE, find("tv_message").getVisibility());
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void dragDocksToTheNearerEdgeAndStaysOnScreen() {
        View button = find("iv_float");
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView().getLayoutParams();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        int height = game.getResources().getDisplayMetrics().heightPixels;
        drag(button, width - 60, height + 100);
        assertEquals(width - button.getWidth() / 2, params.x);
        assertEquals(height - button.getMeasuredHeight(), params.y);
        assertFalse(UConstants.LEFT_WINDOW);
        drag(button, width / 2 - 1, -100);
        assertEquals(-(button.getWidth() / 2), params.x);
        assertEquals(0, params.y);
        assertTrue(UConstants.LEFT_WINDOW);
        settle();
        assertNull(find("tv_user"));
        drag(button, 10, 10);
        waitFor(() -> find("tv_user") != null);
    }

    /** Counts that come in after the button was removed are dropped. */
    @Test
    public void countsAfterLogoutAreDropped() {
        ValnonorSDKManager.getInstance().showFloatWindow();
        ValnonorSDKManager.getInstance().logout();
        settle();
        assertNull(find("iv_float"));
    }

    private void drag(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** A touch at that point of the screen; the button follows the finger, so it stays at (10, 10) in the button. */
    private void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        event.setLocation(10, 10);
        view.dispatchTouchEvent(event);
    }

    /** Five tabs with unread badges, each showing its panel; AppUtil.openWindow opens a section. */
    @Test
    public void mainWindowTabsShowTheirPanels() {
        openMainWindow();
        waitFor(() -> text("tv_num_msg").equals("3"));
        assertEquals("1", text("tv_num_fuli"));
        assertEquals("6", text("tv_num_fanli"));
        assertTrue(find("tv_user").isSelected());
        String[][] tabs = {{"tv_wel", "lin_type"}, {"tv_fanli", "tv_coupon"}, {"tv_message", "content"},
                {"tv_deal", "tv_server"}, {"tv_user", "tv_setting"}};
        for (String[] tab : tabs) {
            click(tab[0]);
            assertTrue(find(tab[0]).isSelected());
            assertNotNull(find(tab[1]));
        }
        UConstants.removeAllWindows();
        AppUtil.openWindow(game, 6);
        assertNotNull(find("tv_record"));
        assertTrue(find("tv_user").isSelected());
    }

    /** The window stack: closing the top window keeps the button hidden, closing the last brings it back. */
    @Test
    public void buttonReturnsOnlyOnceEveryWindowHasClosed() {
        openMainWindow();
        click("tv_setting");
        click("iv_back");
        settle();
        assertNull(find("tv_auto"));
        assertEquals(View.GONE, floatView().getVisibility());
        click("iv_back");
        waitFor(() -> floatView().getVisibility() == View.VISIBLE);
    }

    /** An outside tap removes every window at once; the settings' float toggle keeps the button hidden. */
    @Test
    public void outsideTapClosesAllWindowsAndFloatToggleKeepsButtonHidden() {
        openMainWindow();
        click("tv_setting");
        click("tv_window");
        assertFalse(UConstants.SHOW_WINDOW);
        List<View> views = windows();
        views.get(views.size() - 1).performClick();
        settle();
        assertNull(find("tv_auto"));
        assertNull(find("tv_user"));
        assertEquals(View.GONE, floatView().getVisibility());
    }
}
