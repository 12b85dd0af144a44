/*
 * Lets the user turn quick payment on or off, choose its amount from four tabs, and open the
 * service agreement from a tappable policy line. loadConfig fetches the switch state, amount and
 * policy text, then binds each amount tab. toggleQuickPay sends the chosen state and amount to the
 * server; on a response it calls loadConfig again, so the view shows what the server stored. Taps
 * on the switch and policy line are ignored until a config load has filled quickPayMoney.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.QuickPayResult;
import com.valnonor.sdk.ui.ConfirmDialog;
import com.valnonor.sdk.ui.DialogBuilder;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class QuickPayWindow extends BaseWindow implements View.OnClickListener {

    //修改监听
    public OnDataChangeListener changeListener;
    //默认金额
    public String quickPayMoney;
    //开关
    public ImageView switchView;
    //金额控件
    public List<TextView> amountTabs;
    //政策
    public String policyDesc;

    public QuickPayWindow(Context context, OnDataChangeListener changeListener) {
        super(context);
        this.changeListener = changeListener;
    }

    @Override
    public String getLayoutName() {
        return "valnonor_window_quick_pay";
    }

    @Override
    public void initViews() {
        amountTabs = new ArrayList<>();
        amountTabs.add(findView("tv1"));
        amountTabs.add(findView("tv2"));
        amountTabs.add(findView("tv3"));
        amountTabs.add(findView("tv4"));
        switchView = findView("iv_switch");
        setClickListeners(this, "iv_switch", "tv_policy");
        //policy
        SpannableString spanStr = new SpannableString("开启即同意《快捷支付服务协议》");
        // The span starts at index 5, just past the five characters 开启即同意. Only the bracketed
        // agreement title, through to the end, takes the primary color.
        spanStr.setSpan(new ForegroundColorSpan(MResource.getColor(context, "valnonorPrimary")), 5, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTextOf("tv_policy", spanStr);

        //获取快捷配置
        loadConfig();
    }

    @Override
    public void onClick(View v) {
        // Before the first successful config load there is no amount and no policy text, so the
        // switch and the policy line both do nothing.
        if (TextUtils.isEmpty(quickPayMoney)) {
            return;
        }
        if (v == switchView) {
            toggleQuickPay(v);
        } else if (v == findView("tv_policy")) {
            new ConfirmDialog(context)
                    .setTitle("快捷支付服务协议")
                    .setMessage(policyDesc)
                    .setConfirmText("我知道了")
                    .hideCancel()
                    .setConfirmListener(new DialogBuilder.DialogClickListener() {
                        @Override
                        public void onClick(DialogBuilder dialog, View v) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    private void loadConfig() {
        ApiClient.getInstance().fetchQuickPayConfig(new ResultCallback<QuickPayResult>() {
            @Override
            public void onSuccess(final QuickPayResult result) {
                // The switch mirrors the server flag: 1 selects it, and any other value clears it.
                switchView.setSelected(result.getData().getIsQuickPay()==1);
                quickPayMoney = "" + result.getData().getQuickPayMoney();
                policyDesc = result.getData().getDesc();
                for (int i = 0; i < result.getData().getConfig().size(); i++) {
                    amountTabs.get(i).setText("≤￥" + result.getData().getConfig().get(i));
                    // A tab is highlighted only when quick pay is on and its config value equals
                    // the current amount as text. For example, config "50" with amount 50 compares
                    // "50" to "50" and matches.
                    amountTabs.get(i).setSelected(result.getData().getIsQuickPay()!=0&&result.getData().getConfig().get(i).equals(""+result.getData().getQuickPayMoney()));
                    final int position = i;

                    amountTabs.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Three kinds of tap are dropped: a tap on the amount already set, a
                            // rapid repeat tap, and any tap while the switch is off. Only a real
                            // change of amount reaches the server.
                            if(quickPayMoney.equals(result.getData().getConfig().get(position))
                                    ||isFastClick()){
                                return;
                            }
                            if(!switchView.isSelected()){
                                return;
                            }
                            // The amount is set before toggleQuickPay so the request carries the
                            // new value.
                            quickPayMoney = result.getData().getConfig().get(position);
                            toggleQuickPay(v);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception error) {
                showRequestError(error);
            }
        });
    }

    private void toggleQuickPay(final View v) {
        int quickPay;
        // A switch tap requests the opposite of the current state. An amount tap resends the
        // current state, so only the amount changes.
        if (v == switchView) {
            quickPay = !switchView.isSelected() ? 1 : 0;
        } else {
            quickPay = switchView.isSelected() ? 1 : 0;
        }
        // Amounts below 10 are sent as 5; for example, "8" becomes "5" while "10" passes through
        // unchanged. The field keeps the rewritten value.
        if (Double.parseDouble(quickPayMoney) < 10) {
            quickPayMoney = "5";
        }
        ApiClient.getInstance().setQuickPay(quickPay, quickPayMoney, new ResultCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult result) {
                // The config reloads on every server response, whatever its status, so the switch
                // and tab highlights snap back to the stored config. Only switch taps answered
                // with status 1 show a toast; amount changes stay silent.
                loadConfig();
                //失败消息不提示
                if (result.getStatus() == 1 && v == switchView) {
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onError(Exception error) {
                showRequestError(error);
            }
        });
    }

}
