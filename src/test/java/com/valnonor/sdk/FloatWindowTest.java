package com.valnonor.sdk;

import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class FloatWindowTest extends SdkTestBase {

    @Test
    public void floatButtonShowsBadgeAndOpensMainWindow() {
        assertEquals(View.VISIBLE, floatView().getVisibility());
        System.out.println("badge " + text("tv_message") + " windows " + windows().size());
        click("iv_float");
        waitFor(() -> text("tv_id").endsWith("player01"));
        assertEquals(View.GONE, floatView().getVisibility());
        assertEquals("玩家一号", text("tv_name"));
        System.out.println("windows " + windows().size());
        click("iv_back");
        settle();
        System.out.println("windows " + windows().size() + " float " + floatView().getVisibility());
        assertNull(find("tv_user"));
        waitFor(() -> floatView().getVisibility() == View.VISIBLE);
        installBox();
        com.valnonor.sdk.util.AppUtil.openPage(game, 12);
        android.content.Intent i = org.robolectric.Shadows.shadowOf(game).getNextStartedActivity();
        System.out.println("started " + i + " page " + i.getIntExtra("page", -1));
    }
}
