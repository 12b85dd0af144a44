/*
 * Builds the account settings screen. It shows verification and phone status, two toggles (auto
 * login and the window flag), and entry points to the privacy and agreement pages, verification,
 * phone binding, nickname, password and quick pay. A single onClick serves every registered view
 * by comparing it with findView results in an else-if chain. loadUserInfo fetches the bound phone,
 * which is shown as a status and passed to the phone and password windows. It runs at start and
 * again whenever the phone window is dismissed.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.WindowResult;
import com.valnonor.sdk.ui.ConfirmDialog;
import com.valnonor.sdk.ui.DialogBuilder;
import com.valnonor.sdk.ui.InputDialog;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.ResultCallback;
import com.valnonor.sdk.util.UConstants;

public class SettingWindow extends BaseWindow implements View.OnClickListener {

    /**
     * Empty until loadUserInfo succeeds. Until then the phone window opens in bind mode and the
     * password entry asks the user to bind first.
     */
    public String boundPhone = "";

    public SettingWindow(Context context) {
        super(context, 600);
    }

    @Override
    public String getLayoutName() {
        return "valnonor_window_setting";
    }

    @Override
    public void initViews() {
        // AUTH equal to "1" counts as verified. Any other value, including null, shows as
        // unverified.
        setTextOf("tv_auth", "1".equals(UConstants.AUTH) ? "已认证" : "未认证");
        findView("tv_window").setSelected(UConstants.SHOW_WINDOW);
        findView("tv_auto").setSelected(UConstants.AUTO_LOGIN);
        
        String names[] = {"tv_exit", "tv_auto", "tv_window", "tv_privacy", "tv_agreement", "ll_auth", "ll_phone", "tv_quick_pay", "tv_password", "tv_nickname"};
        setClickListeners(this, names);

        loadUserInfo();
    }

    private void loadUserInfo() {
        ApiClient.getInstance().fetchUserInfo(new ResultCallback<WindowResult>() {
            @Override
            public void onSuccess(WindowResult result) {
                // The mobile number drives both the status label and later clicks. An empty or
                // null value shows as not bound.
                boundPhone = result.getC().getUinfo().getMobile();
                setTextOf("tv_phone", TextUtils.isEmpty(boundPhone) ? "未绑定" : "已绑定");
            }

            @Override
            public void onError(Exception error) {
                showRequestError(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == findView("tv_exit")) {
            new ConfirmDialog(context)
                    .setTitle("退出游戏")
                    .setMessage("确定退出游戏吗？")
                    .setConfirmListener(new DialogBuilder.DialogClickListener() {
                        @Override
                        public void onClick(DialogBuilder dialog, View v) {
                            dialog.dismiss();
                            // Ends the whole process right after the dialog closes.
                            System.exit(0);
                        }
                    })
                    .show();

        } else if (v == findView("tv_auto")) {
            // Auto login is kept in UConstants and also saved as "1" or "0" under "auto". The
            // window toggle below changes only the in-memory flag.
            v.setSelected(!v.isSelected());
            UConstants.AUTO_LOGIN = v.isSelected();
            AppUtil.saveValue(context, "auto", v.isSelected() ? "1" : "0");

        } else if (v == findView("tv_window")) {
            v.setSelected(!v.isSelected());
            UConstants.SHOW_WINDOW = v.isSelected();

        } else if (v == findView("tv_privacy")) {
            new WebWindow(context, "隐私政策", UConstants.URL_POLICY);

        } else if (v == findView("tv_agreement")) {
            new WebWindow(context, "用户协议", UConstants.URL_AGREEMENT);
            
        } else if (v == findView("ll_auth") && !"1".equals(UConstants.AUTH)) {
            // Opens only while AUTH is not "1"; for a verified account the click matches no branch
            // and does nothing. When the verification window closes, the label is recomputed from
            // AUTH.
            new AuthWindow(context).setDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    setTextOf("tv_auth", "1".equals(UConstants.AUTH) ? "已认证" : "未认证");
                }
            });

        } else if (v == findView("ll_phone")) {
            // Passing boundPhone gives bind mode when it is empty and unbind mode otherwise.
            // Dismissing the window reloads user info, so the label and boundPhone follow the
            // change.
            new BindPhoneWindow(context, boundPhone).setDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    loadUserInfo();
                }
            });
        } else if (v == findView("tv_nickname")) {
            new InputDialog(context)
                    .setTitle("修改昵称")
                    .setHint("请输入昵称")
                    .setConfirmListener(new DialogBuilder.DialogClickListener() {
                        @Override
                        public void onClick(final DialogBuilder dialog, View v) {
                            EditText nicknameInput = dialog.findView("et");
                            String nickname = nicknameInput.getText().toString();
                            // An empty nickname shows the field's own hint as the toast and keeps
                            // the dialog open. The dialog also stays open unless the server
                            // answers with status 1.
                            if (TextUtils.isEmpty(nickname)) {
                                showToast(nicknameInput.getHint());
                                return;
                            }
                            ApiClient.getInstance().updateNickname(nickname, new ResultCallback<AbResult>() {
                                @Override
                                public void onSuccess(AbResult result) {
                                    showToast(result.getMessage());
                                    if (result.getStatus() == 1) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Exception error) {
                                    showRequestError(error);
                                }
                            });
                        }
                    }).show();

        } else if (v == findView("tv_password")) {
            // A password change needs a bound phone. Without one, the prompt's confirm button
            // closes it and simulates a tap on the phone row, which opens the binding window
            // through this same handler.
            if (TextUtils.isEmpty(boundPhone)) {
                new ConfirmDialog(context)
                        .setTitle("温馨提示")
                        .setMessage("请先绑定手机号")
                        .setConfirmListener(new DialogBuilder.DialogClickListener() {
                            @Override
                            public void onClick(DialogBuilder dialog, View v) {
                                dialog.dismiss();
                                findView("ll_phone").performClick();
                            }
                        })
                        .show();
            } else {
                new PasswordWindow(context, boundPhone);
            }

        } else if (v == findView("tv_quick_pay")) {
            // The change listener passed here has an empty body, so it does nothing when called.
            new QuickPayWindow(context, new OnDataChangeListener() {
                @Override
                public void onChange() {
                }
            });
        }
    }

}
