/*
 * Shows a form that resets a password by phone number and SMS code. The BaseWindow constructor
 * binds the four inputs and two buttons in initViews, and this constructor then fills in the
 * phone. The code button asks ApiClient.sendSmsCode for a code and starts a CodeCountdown on that
 * button when the reply's getZ() is 1. The submit button checks that both password fields match,
 * calls ApiClient.resetPassword, and closes the window only when the reply's status is 1.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.CodeCountdown;
import com.valnonor.sdk.util.ResultCallback;

/**
 * 修改密码（根据手机号）
 *
 */
public class PasswordWindow extends BaseWindow {

    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText codeInput;
    private EditText phoneInput;

    public PasswordWindow(Context context, String phone) {
        super(context);
        // phoneInput is already set here because initViews ran inside super(context). A given
        // phone is shown read-only, while a null or empty one leaves the field editable.
        phoneInput.setEnabled(TextUtils.isEmpty(phone));
        phoneInput.setText(phone);
    }

    @Override
    protected String getLayoutName() {
        return "valnonor_window_password";
    }

    @Override
    protected void initViews() {
        codeInput = findView("et_code");
        phoneInput = findView("et_phone");
        passwordInput = findView("et_pwd1");
        confirmPasswordInput = findView("et_pwd2");
        findView("btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
        findView("btn_code").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });
    }

    private void requestSmsCode() {
        String phone = phoneInput.getText().toString();
        // The phone is sent exactly as typed, with no local check before the request.
        ApiClient.getInstance().sendSmsCode(5, phone, new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                showToast(result.getB());
                // The countdown starts only for a reply whose getZ() is 1; otherwise the button is
                // left as it was.
                if (result.getZ() == 1) {
                    new CodeCountdown(findView("btn_code")).start();
                }
            }

            @Override
            public void onError(Exception e) {
                showRequestError(e);
            }
        });
    }

    private void submitPassword() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        String password = passwordInput.getText().toString();
        String cPassword = confirmPasswordInput.getText().toString();
        // TextUtils.equals compares contents, so only a mismatch between the two fields is caught
        // locally. The confirmation value is the one that gets sent.
        if (TextUtils.equals(password, cPassword)) {
            ApiClient.getInstance().resetPassword(phone, code, cPassword, new ResultCallback<AbResult>() {
                @Override
                public void onSuccess(AbResult result) {
                    showToast(result.getMessage());
                    // The window closes only when getStatus() is 1; otherwise the message is shown and
                    // the form stays open.
                    if (result.getStatus() == 1) {
                        dismiss();
                    }
                }

                @Override
                public void onError(Exception e) {
                    showRequestError(e);
                }
            });
        } else {
            showToast("两次密码输入不一致");
        }
    }
}
