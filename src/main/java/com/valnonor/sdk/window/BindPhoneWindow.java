/*
 * Shows a phone form that handles both binding and unbinding. The constructor fixes the mode: a
 * given phone locks the field and sets an unbind title, while an empty one leaves it editable for
 * binding. The code button asks the server for an SMS code, and the submit button posts the phone
 * and code. The submit reads the field's enabled state to choose bind or unbind, so the
 * constructor's setup decides the mode for the window's whole life.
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

public class BindPhoneWindow extends BaseWindow {

    /**
     * The constructor reads phoneInput right after super(context), so it needs initViews to have
     * assigned this field by then. Neither field has an initializer, which would run after super()
     * and reset the value.
     */
    public EditText phoneInput;
    public EditText codeInput;

    public BindPhoneWindow(Context context, String phone) {
        super(context);
        // An empty or null phone leaves the field editable for binding. A given phone, such as an
        // already bound number, is shown read-only and the title reads 手机解绑 (unbind).
        phoneInput.setEnabled(TextUtils.isEmpty(phone));
        phoneInput.setText(phone);
        setTextOf("tv_title", phoneInput.isEnabled() ? "手机绑定" : "手机解绑");
    }

    @Override
    public String getLayoutName() {
        return "valnonor_window_phone";
    }

    @Override
    public void initViews() {
        this.codeInput = findView("et_code");
        this.phoneInput = findView("et_phone");
        findView("btn").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindPhone();
			}
		});
        findView("btn_code").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestCode();
			}
		});
    }

    private void requestCode() {
        String phone = phoneInput.getText().toString();
        // The toast shows getB(). The button countdown starts only when getZ() is 1, so any other
        // response leaves the button ready for another request.
        ApiClient.getInstance().sendSmsCode(5, phone, new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                showToast(result.getB());
                if (result.getZ() == 1) {
                    new CodeCountdown(findView("btn_code")).start();
                }
            }

            @Override
            public void onError(Exception error) {
                showRequestError(error);
            }
        });
    }

    private void bindPhone() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // The enabled flag chooses bind (true) or unbind (false). The window closes only on status
        // 1; otherwise it stays open and shows the server message.
        ApiClient.getInstance().bindOrUnbindPhone(phoneInput.isEnabled(), phone, code, new ResultCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult result) {
                showToast(result.getMessage());
                if (result.getStatus() == 1) {
                    dismiss();
                }
            }

            @Override
            public void onError(Exception error) {
                showRequestError(error);
            }
        });
    }

}
