/*
 * Lets the user pick a top-up amount and a payment method, then starts payment in WebPayActivity.
 * amount holds the text of the last selected view, either one of six presets or the input field,
 * and useAlipay records the method. submitRecharge reads both when the button is pressed. A
 * successful order opens the payment page and a confirm dialog, whose confirm action fires
 * changeListener.
 */
package com.valnonor.sdk.window.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnonor.sdk.domain.AlipayBuyPtbResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.WxpayBuyPtbResult;
import com.valnonor.sdk.ui.BaseWindow;
import com.valnonor.sdk.ui.ConfirmDialog;
import com.valnonor.sdk.ui.DialogBuilder;
import com.valnonor.sdk.ui.WebPayActivity;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class RechargePanel extends BaseWindow implements View.OnClickListener {
    public List<TextView> amountViews;
    public EditText amountInput;

    public boolean useAlipay = true;
    public String amount;

    public OnDataChangeListener changeListener;

    public RechargePanel(Activity activity, OnDataChangeListener changeListener) {
        super(activity);
        this.changeListener = changeListener;

        amountViews = new ArrayList<>();
        amountViews.add(findView("tv1"));
        amountViews.add(findView("tv2"));
        amountViews.add(findView("tv3"));
        amountViews.add(findView("tv4"));
        amountViews.add(findView("tv5"));
        amountViews.add(findView("tv6"));
        setClickListeners(this, "tv1", "tv2", "tv3", "tv4", "tv5", "tv6",
                "ll_alipay", "ll_wxpay", "btn");

        amountInput = findView("et");
        // Focusing the input makes its text the amount and deselects every preset. Clicking a
        // preset clears this focus, so focusing the input again reselects the typed value.
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selectAmount(v);
                }
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reads the input again, so typing after picking a preset replaces
                // amount with the typed text.
                selectAmount(amountInput);
            }
        });

        // Preselects the first preset. performClick then runs onClick, so useAlipay and both
        // method highlights start in agreement.
        selectAmount(amountViews.get(0));
        findView("ll_alipay").performClick();
    }

    public final void selectAmount(View v) {
        if (v != amountInput) {
            amountInput.clearFocus();
        }

        // Works for presets and the input alike because EditText is a TextView. When v is the
        // input, the loop below deselects all six presets.
        amount = ((TextView) v).getText().toString();
        Logger.msg(amount);

        for (int i = 0; i < amountViews.size(); i++) {
            amountViews.get(i).setSelected(v == amountViews.get(i));
        }


        Logger.msg("money: " + amount);
    }

    @Override
    public String getLayoutName() {
        return "valnonor_view_ptb";
    }

    /**
     * Shown right after the payment page is launched. Only the confirm action notifies
     * changeListener, and then the dialog is dismissed.
     */
    public final void showRechargeDialog() {
        new ConfirmDialog(activity)
                .setTitle("充值确认")
                .setMessage("是否充值成功？")
                .setConfirmText("充值成功")
                .setConfirmListener(new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialog, View v) {
                        changeListener.onChange();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public final void submitRecharge() {
        // An empty amount or one that parses to zero is rejected before any request is sent.
        if(TextUtils.isEmpty(amount) || Integer.parseInt(amount) == 0 )
        {
            showToast("请选择充值金额");
            return;
        }
        if (useAlipay) {
            ApiClient.getInstance().alipayBuyPtb(amount, new ResultCallback<AlipayBuyPtbResult>() {
                @Override
                public void onSuccess(AlipayBuyPtbResult result) {
                    // Status "1" means an order was created. Alipay passes alipaydata and WeChat
                    // passes mweb_url, each with a type tag for WebPayActivity. Any other status
                    // shows the server message.
                    if ("1".equals(result.getStatus())) {
                        Intent intent = new Intent(activity, WebPayActivity.class);
                        intent.putExtra("url", result.getData().getAlipaydata());
                        intent.putExtra("type", "alipay");
                        activity.startActivity(intent);
                        showRechargeDialog();
                    } else {
                        showToast(result.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    showRequestError(e);
                }
            });
        } else {
            ApiClient.getInstance().wxpayBuyPtb(amount, new ResultCallback<WxpayBuyPtbResult>() {
                @Override
                public void onSuccess(WxpayBuyPtbResult result) {
                    if ("1".equals(result.getStatus())) {
                        Intent intent = new Intent(activity, WebPayActivity.class);
                        intent.putExtra("url", result.getData().getPaydata().getMweb_url());
                        intent.putExtra("type", "wx");
                        activity.startActivity(intent);
                        showRechargeDialog();
                    } else {
                        showToast(result.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    showRequestError(e);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Besides the two method rows and the button, only the six presets have this listener, so
        // the final branch always gets a preset. isFastClick blocks repeated submits from the
        // button.
        hideKeyboard();
        if (v == findView("ll_alipay")) {
            useAlipay = true;
            v.setSelected(true);
            findView("ll_wxpay").setSelected(false);
        } else if (v == findView("ll_wxpay")) {
            useAlipay = false;
            v.setSelected(true);
            findView("ll_alipay").setSelected(false);
        } else if (v == findView("btn")) {
            if (!isFastClick()) {
                submitRecharge();
            }
        } else {
            selectAmount(v);
        }
    }
}
