/*
 * Puts the player, game id and channel into SdkHelper's shared login config, then calls
 * SdkApi.login on a new thread so the network call stays off the main thread. The login result is
 * posted back with runOnUiThread. A code of "1" starts ValnonorSDKManager with this Activity as
 * both host and listener; any other code is shown in a toast. The listener callbacks append each
 * SDK event to events in the order it arrives and log it.
 */
package com.valnonor.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.almevio.wsdk.common.SdkHelper;
import com.almevio.wsdk.http.SdkApi;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.LoginCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * An example game: it signs the player in through SdkApi off the main thread, then starts the SDK
 * with itself as the listener.
 */
public class GameActivity extends Activity implements ValnonorSDKManager.SdkListener {

    /**
     * What the SDK told the game, in order.
     */
    public final List<String> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These go into SdkHelper's process-wide config before the login thread is started, so
        // they are set by the time login runs.
        SdkHelper.getLoginConfig().setLoginUser("player01");
        SdkHelper.getLoginConfig().setGameid("1001");
        SdkHelper.getLoginConfig().setChannelName("official");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. The result is acted on only after posting to the UI
                // thread, because start goes on to show the float window's views.
                final String code = SdkApi.getInstance(GameActivity.this).login();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Putting the literal first means a null code takes the failure branch
                        // instead of throwing.
                        if ("1".equals(code)) {
                            ValnonorSDKManager.getInstance().start(GameActivity.this, GameActivity.this);
                        } else {
                            Toast.makeText(GameActivity.this, "登录失败：" + code, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onSwitchUser(LoginCallback loginCallback) {
        // The SDK reaches this through the listener passed to start; each switch adds one entry,
        // repeats included.
        events.add("switch " + loginCallback.username);
        Log.i("game", "switched to " + loginCallback.username);
    }

    @Override
    public void onLogout() {
        events.add("logout");
        Log.i("game", "logged out");
    }
}
