/*
 * Shows a real-name verification form inside a BaseWindow. The base constructor inflates the
 * layout and calls initViews, which binds the two inputs and the submit button. On submit, the
 * name and ID number are checked for emptiness and then sent with UConstants.USERNAME through
 * ApiClient.realNameAuth. The reply's text is toasted, and a reply whose getZ() is 1 marks the
 * user as verified in UConstants and closes the window.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.ResultCallback;
import com.valnonor.sdk.util.UConstants;

/**
 * 实名认证
 *
 */
public class AuthWindow extends BaseWindow {

    private EditText nameInput;
    private EditText codeInput;

    public AuthWindow(Context context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "valnonor_window_auth";
    }

    @Override
    protected void initViews() {
        codeInput = findView("et_code");
        nameInput = findView("et_name");
        findView("btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                String code = codeInput.getText().toString();
                // The name is checked first, so with both fields empty only the name prompt
                // appears and no request is sent.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "请输入身份证号码", Toast.LENGTH_SHORT).show();
                } else {
                    ApiClient.getInstance().realNameAuth(UConstants.USERNAME,name,code,new ResultCallback<Result>() {
                        @Override
                        public void onSuccess(Result result) {
                            showToast(result.getB());
                            // Only a reply whose getZ() is 1 sets UConstants.AUTH to "1" and
                            // dismisses. Any other value leaves the form open for another try
                            // after the toast.
                            if (result.getZ() == 1) {
                                UConstants.AUTH = "1";
                                dismiss();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed request shows a fixed message and logs the exception text;
                            // the form stays open.
                            showToast("连接异常，请稍后再试");
                            Logger.msg(e.getLocalizedMessage());
                        }
                    });
                }
            }
        });
    }
}
