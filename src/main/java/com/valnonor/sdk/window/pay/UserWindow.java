/*
 * Builds the user panel. It shows the player's nickname and UID, shows or hides entries based on
 * UConstants flags and the cloud runtime check, and sends every registered tap through onClick.
 * onClick opens other windows, app pages or GMTBOX tool panels. Several of those paths call
 * loadUserInfo again so the header refreshes after a setting, payment or account change.
 * windowResult holds the last fetched user info and gates the pay entry, while dataChangeListener
 * passes changes back to the caller.
 */
package com.valnonor.sdk.window.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.vemsgchannel.api.VeMessageChannelClient;
import com.ssy185.app.sdk.GMTBOX;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.WindowResult;
import com.valnonor.sdk.ui.BaseWindow;
import com.valnonor.sdk.ui.ConfirmDialog;
import com.valnonor.sdk.ui.DialogBuilder;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.ResultCallback;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.window.BaseWindow.DismissListener;
import com.valnonor.sdk.window.PurchaseWindow;
import com.valnonor.sdk.window.QuickPayWindow;
import com.valnonor.sdk.window.SettingWindow;
import com.valnonor.sdk.window.TrumpetWindow;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserWindow extends BaseWindow implements View.OnClickListener {

    private WindowResult windowResult;
    private OnDataChangeListener dataChangeListener;
    public UserWindow(Activity activity, OnDataChangeListener dataChangeListener) {
        super(activity);
        this.dataChangeListener = dataChangeListener;
        // Every id listed here is routed to onClick; an id left out of this list never reaches its
        // branch there.
        setClickListeners(this, "tv_fanli" , "tv_gz" , "tv_mp" , "tv_pip" ,"fl_click" , "fl_apeed","iv_jump","iv_yun","fl_off","tv_tr_manager", "tv_app", "tv_server", "tv_money", "tv_switch", "tv_setting", "tv_pay");
        loadUserInfo();


        // In the cloud runtime the switch entry becomes INVISIBLE, so it keeps its space in the
        // layout, whereas the flag-driven entries below use GONE.
        if (VeMessageChannelClient.getInstance().isCloudRuntime()){
            findView("tv_switch").setVisibility(View.INVISIBLE);
        }
        findView("fl_off").setVisibility(UConstants.yunshow?View.VISIBLE:View.GONE);
        findView("tv_pip").setVisibility(UConstants.trade?View.VISIBLE:View.GONE);
        findView("tv_mp").setVisibility(UConstants.trade?View.VISIBLE:View.GONE);
        findView("tv_server").setVisibility(UConstants.trade?View.VISIBLE:View.GONE);
        findView("lin_speed_yun").setVisibility(UConstants.trade?View.VISIBLE:View.GONE);
        findView("tv_gz").setVisibility(UConstants.trade?View.VISIBLE:View.GONE);

        findView("tv_app").setVisibility(UConstants.trade?View.VISIBLE:View.GONE);

        findView("iv_jump").setVisibility(UConstants.islive?View.VISIBLE:View.GONE);

        findView("tv_fanli").setVisibility(UConstants.islive?View.VISIBLE:View.GONE);

    }
    /**
     * Static, so it is shared by every UserWindow: initialization is attempted once for the class,
     * not once per window.
     */
    static boolean gmtInitialized = false;
    /**
     * Opens the numbered tool panel: 0 speed, 1 simulate click, 2 picture-in-picture, 3 screen record, 4
     * cloud click plans. Any other value opens nothing.
     */
    private void openTool(int tool) {

        // The first call initializes the toolkit and then re-enters openTool for the same tool
        // after one second. The flag is set before that retry runs, so the retry falls through and
        // opens the panel.
        if (!gmtInitialized) {
            ValnonorSDKManager.InitGmt(activity);
            // Looper.myLooper() is the calling thread's looper, so openTool must be called from a
            // thread that has one, such as the UI thread.
            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openTool(tool);
                }
            }, 1000);
            gmtInitialized = true;
            return;
        }

        if (tool == 4) {
            GMTBOX.openCloudSimulateClickPlansPanel(activity);
        } else if (tool == 0) {
            GMTBOX.openSpeedPanel();
        } else if (tool == 1) {
            GMTBOX.openSimulateClickPanel();
        } else if (tool == 2) {
            GMTBOX.openPipPanel();
        } else if (tool == 3) {
            GMTBOX.openScreenRecordPanel();
        }

    }

    @Override
    public String getLayoutName() {
        return "valnonor_user_view";
    }

    private void loadUserInfo() {
        ApiClient.getInstance().fetchUserInfo(new ResultCallback<WindowResult>() {
            @Override
            public void onSuccess(WindowResult result) {
                // The UID comes from UConstants, not from the result. windowResult is stored only
                // on success, so the pay entry does nothing until a fetch succeeds.
                setTextOf("tv_name", result.getC().getUinfo().getNicename());
                setTextOf("tv_id", "UID: " + UConstants.UID);
                windowResult = result;
            }

            @Override
            public void onError(Exception e) {
                showRequestError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The branches form four separate if-chains, and each tap is compared against every chain
        // in turn.
        if (v == findView("tv_app")) {
            AppUtil.openApp(activity, null);
        } else if (v == findView("tv_switch")) {
            new ConfirmDialog(activity).setTitle("切换账号").setMessage("确定切换账号吗").setConfirmListener(new DialogBuilder.DialogClickListener() {
                @Override
                public void onClick(final DialogBuilder dialog, View confirmView) {
                    // On success the caller is notified before the dialog closes and the SDK logs
                    // out. On failure the dialog stays open and the error is shown.
                    ApiClient.getInstance().switchAccount("", new ResultCallback<AbResult>() {
                        @Override
                        public void onSuccess(AbResult result) {
                            dataChangeListener.onChange();
                            dialog.dismiss();
                            ValnonorSDKManager.getInstance().logout();

                        }

                        @Override
                        public void onError(Exception e) {
                            showRequestError(e);
                        }
                    });

                }
            }).show();
        } else if (v == findView("tv_setting")) {
            // Closing settings reloads user info so the header shows any change made there.
            new SettingWindow(activity).setDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    loadUserInfo();
                }
            });
        } else if (v == findView("tv_pay")) {
            // Quick pay opens only after user info has loaded. Both a data change inside it and
            // its dismissal reload user info.
            if (windowResult != null){
                new QuickPayWindow(activity, new OnDataChangeListener() {
                    @Override
                    public void onChange() {
                        loadUserInfo();
                    }
                }).setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        loadUserInfo();
                    }
                });
            }
        } else if (v == findView("tv_server")) {
            AppUtil.openPage(activity, 9);
        } else if (v == findView("tv_money")) {
            new PurchaseWindow(activity);
        } else if (v == findView("tv_tr_manager")) {
            // Changes reported by TrumpetWindow are passed on to this window's own caller.
            new TrumpetWindow(activity, new OnDataChangeListener() {
                @Override
                public void onChange() {
                    dataChangeListener.onChange();
                }
            });

        }else if (v == findView("iv_jump")) {
            AppUtil.openPage(activity, 16);
        }

        if (v == findView("iv_yun")) {
            AppUtil.openPage(activity, 13);
        }
        if (v == findView("fl_apeed")) {
            openTool(0);
        } else if (v == findView("fl_click")) {
            openTool(1);
        }else if (v == findView("tv_fanli")) {
            // The bundle carries one JSON string under "url". A LinkedHashMap keeps the keys in
            // the order gid, actionid, issdk, url, and the inner url includes the game id in its
            // query.
            Bundle bundle = new Bundle();
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("gid", UConstants.GAME_ID);
            map.put("actionid", 0);
            map.put("issdk", true);
            map.put("url", "https://www.rewards-portal.example/dist/apply-for-rewards?module=0&gid="+ UConstants.GAME_ID);
            bundle.putString("url", new JSONObject(map).toString());
            AppUtil.openApp(activity, bundle);
        }
        if (v == findView("tv_pip")) {
            openTool(2);
        } else if (v == findView("tv_mp")) {
            openTool(3);
        } else if (v == findView("tv_gz")) {
            openTool(4);
        }

    }

}
