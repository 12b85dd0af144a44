/*
 * Holds process-wide static session values and display switches, plus a stack of open SDK windows.
 * addWindow pushes a window; removeWindow pops the newest and, once the stack is empty, asks the
 * SDK manager to show the float button. removeAllWindows takes every window off the screen,
 * empties the stack and shows the float button. The page URLs are built once, when the class
 * loads, from SdkHelper's server URL.
 */
package com.valnonor.sdk.util;

import com.almevio.wsdk.common.SdkHelper;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.window.BaseWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Session values, switches and the stack of open windows.
 */
public class UConstants {

    // 会话
    public static String USERNAME = "";
    public static String UID = "";
    public static String GAME_ID = "";
    public static String SUB_USERNAME = "";
    public static String SUB_NAME = "";
    public static String AUTH = "";

    // 开关：默认显示所有入口
    public static boolean AUTO_LOGIN = false;
    public static boolean SHOW_WINDOW = true;
    public static boolean LEFT_WINDOW = true;
    public static boolean trade = true;
    public static boolean islive = true;
    public static boolean yunshow = true;
    public static boolean fulishow = true;
    /**
     * One flag per entry; Arrays.asList gives a fixed-size list, so set works but add or remove
     * throws.
     */
    public static List<Integer> showwindow = Arrays.asList(1, 1, 1, 1, 1);

    // 平台盒子
    public static String BOX_PACKAGE = "com.valnonor.box";

    public static String URL_POLICY = SdkHelper.getServerUrl() + "page/policy";
    public static String URL_AGREEMENT = SdkHelper.getServerUrl() + "page/agreement";
    public static String URL_WINDOW_LOGO = SdkHelper.getServerUrl() + "page/logo.png";

    private static final List<BaseWindow> windows = new ArrayList<>();

    public static void addWindow(BaseWindow window) {
        windows.add(window);
    }

    /**
     * Called after a window's dismiss; once none is open the float button shows again.
     */
    public static void removeWindow() {
        if (!windows.isEmpty()) {
            windows.remove(windows.size() - 1);
        }
        // Checked after the pop, so a call on an already empty stack still shows the float button.
        if (windows.isEmpty()) {
            ValnonorSDKManager.getInstance().showFloatWindow();
        }
    }

    /**
     * Removes every open window at once, newest first.
     */
    public static void removeAllWindows() {
        for (int i = windows.size() - 1; i >= 0; i--) {
            windows.get(i).removeFromWindow();
        }
        windows.clear();
        ValnonorSDKManager.getInstance().showFloatWindow();
    }
}
