package com.valnonor.sdk;

import android.app.Activity;

import com.almevio.wsdk.common.SdkHelper;
import com.ssy185.app.sdk.GMTBOX;
import com.valnonor.sdk.domain.LoginCallback;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.window.FloatWindow;

/**
 * The SDK's start: after SdkApi.login succeeded the game calls start with its Activity and
 * listener, and the player gets the float button.
 */
public class ValnonorSDKManager {

    private static ValnonorSDKManager instance;

    private Activity activity;
    private SdkListener listener;

    public static synchronized ValnonorSDKManager getInstance() {
        if (instance == null) {
            instance = new ValnonorSDKManager();
        }
        return instance;
    }

    /**
     * Takes the signed-in session and shows the float button.
     */
    public void start(Activity activity, SdkListener listener) {
        this.activity = activity;
        this.listener = listener;
        UConstants.USERNAME = SdkHelper.getUserSession().getUsername();
        UConstants.UID = SdkHelper.getUserSession().getUsername();
        UConstants.GAME_ID = SdkHelper.getLoginConfig().getGameid();
        UConstants.AUTO_LOGIN = "1".equals(AppUtil.getValue(activity, "auto"));
        UConstants.SUB_USERNAME = "";
        UConstants.SUB_NAME = "";
        showFloatWindow();
    }

    /**
     * Shows the float button again, unless no session is open.
     */
    public void showFloatWindow() {
        if (activity != null) {
            FloatWindow.getInstance(activity).refreshIfShown();
        }
    }

    /**
     * The given sub-account becomes the session's, and the game is told.
     */
    public void switchUser(LoginCallback loginCallback) {
        UConstants.SUB_USERNAME = loginCallback.username;
        if (listener != null) {
            listener.onSwitchUser(loginCallback);
        }
    }

    /**
     * Removes the float button, ends the session and tells the game.
     */
    public void logout() {
        if (activity != null) {
            FloatWindow.getInstance(activity).removeFloatView();
        }
        activity = null;
        UConstants.USERNAME = "";
        UConstants.UID = "";
        UConstants.SUB_USERNAME = "";
        UConstants.SUB_NAME = "";
        UConstants.AUTH = "";
        if (listener != null) {
            listener.onLogout();
        }
    }

    public static void InitGmt(Activity activity) {
        GMTBOX.init(activity.getApplication());
    }

    /**
     * What the game hears from the SDK.
     */
    public interface SdkListener {
        void onSwitchUser(LoginCallback loginCallback);

        void onLogout();
    }
}
