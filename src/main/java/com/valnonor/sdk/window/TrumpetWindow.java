/*
 * Manages the user's sub-accounts (小号). It lists them and lets the user add one, rename one, mark
 * or clear a default one, and switch the session to one. A link area is shown only when
 * UConstants.trade is true. Each row has three child buttons that the adapter routes to one
 * listener, which tells them apart by view id. Each successful add, rename or default change calls
 * loadAccounts, so the list is fetched again rather than edited locally. A switch instead clears
 * the windows and hands the SDK manager a LoginCallback built from the chosen row.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.adapter.AccountAdapter;
import com.valnonor.sdk.adapter.AdapterBase;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.LoginCallback;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.SupListResult;
import com.valnonor.sdk.ui.ConfirmDialog;
import com.valnonor.sdk.ui.DialogBuilder;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.ResultCallback;
import com.valnonor.sdk.util.UConstants;

public class TrumpetWindow extends BaseWindow implements View.OnClickListener {

    /**
     * Holds the sub-account rows. The position given to each click handler indexes into it, and
     * the callbacks read the row at that position again when the response arrives.
     */
    public AccountAdapter accountAdapter;
    public OnDataChangeListener dataListener;

    public TrumpetWindow(Context context, OnDataChangeListener dataListener) {
        super(context, 600);
        this.dataListener = dataListener;
    }

    @Override
    public String getLayoutName() {
        return "valnonor_window_trumpet";
    }

    @Override
    public void initViews() {
        findView("back").setOnClickListener(this);
        findView("btn_add").setOnClickListener(this);
        findView("tv_sell").setOnClickListener(this);
        findView("tv_re").setOnClickListener(this);
        // The link area is shown or set to GONE according to the trade flag, so it takes up no
        // space when hidden.
        if (UConstants.trade) {
            findView("lin_jump").setVisibility(View.VISIBLE);
        } else {
            findView("lin_jump").setVisibility(View.GONE);
        }
        ListView lv = findView("lv");
        accountAdapter = new AccountAdapter(1);
        lv.setAdapter(accountAdapter);
        // Only these three ids are reported to the child click listener. iv_swuser has no branch
        // of its own, so it falls to the final else as a switch request.
        accountAdapter.setChildClickIds("iv_swuser", "iv_select","iv_swname");
        accountAdapter.setOnItemChildClickListener(new AdapterBase.OnItemChildClickListener() {
            @Override
            public void onItemClick(AdapterBase adapter,  View v, final int position) {
                // Each id is looked up by name through MResource at click time and compared with
                // the tapped view's id.
                if (v.getId() == MResource.getViewId(context, "iv_select")) {//设置默认
                    setDefaultAccount(position);
                }else if(v.getId() == MResource.getViewId(context, "iv_swname")) {//修改小号名字
                    new DialogBuilder(getContext())
                            .setLayoutName("trumpet_name_dialog")
                            .setButtonListener("btn_cancel", new DialogBuilder.DialogClickListener() {
                                @Override
                                public void onClick(DialogBuilder dialog, View v) {
                                   dialog.dismiss();
                                }
                            })
                            .setButtonListener("btn_in", new DialogBuilder.DialogClickListener() {
                                @Override
                                public void onClick(DialogBuilder dialog, View v) {
                                    EditText et_nick = dialog.findView("et_nick");
                                    // An empty name keeps the dialog open and shows a toast. A
                                    // non-empty name closes the dialog first and then sends the
                                    // row id as text; for example, id 42 becomes "42".
                                    if (TextUtils.isEmpty(et_nick.getText().toString())){
                                        Toast.makeText(context, "小号名不能为空", Toast.LENGTH_SHORT).show();
                                    }else {
                                        dialog.dismiss();
                                        renameAccount(accountAdapter.getItem(position).getId()+"",et_nick.getText().toString());
                                    }
                                }
                            })
                            .show();
                }else {//切换账号
                    new ConfirmDialog(context)
                            .setTitle("切换账号")
                            .setMessage("确定切换到账号" + accountAdapter.getItem(position).getName() + "登录吗?")
                            .setConfirmListener(new DialogBuilder.DialogClickListener() {
                                @Override
                                public void onClick(DialogBuilder dialog, View v) {
                                    switchAccount(position);
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }

            }
        });
        loadAccounts();
    }

    //重命名小号
    public void renameAccount(final String id, final String name) {
        ApiClient.getInstance().renameSub(id, name, new ResultCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult result) {
                if (result.getStatus() == 1) {
                    // On status 1 the new name is also stored in UConstants.SUB_NAME, whichever
                    // row was renamed, and the list is fetched again. Any other status shows the
                    // server message.
                    UConstants.SUB_NAME = name;
                    loadAccounts();
                } else {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    //设置默认小号
    private void setDefaultAccount(final int position) {
        final String id;
        // Tapping the row that is already default sends an empty id, which clears the default. Any
        // other row sends its own id, so 7 is sent as "7".
        if (accountAdapter.getItem(position).getIsdefault() == 1) {//取消默认
            id = "";
        } else {
            id = accountAdapter.getItem(position).getId() + "";
        }
        ApiClient.getInstance().setDefaultSub(id, new ResultCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult result) {
                // Success here is status 1, and the toast wording depends on
                // whether the default was cleared or set. Other responses and errors show nothing.
                if (result.getStatus() == 1) {
                    loadAccounts();
                    if (id.equals("")) {
                        Toast.makeText(context, "取消默认小号成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "默认小号设置成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    //切换账号
    private void switchAccount(final int position) {
        // The chosen id is stored in SUB_USERNAME before the request, which takes no id argument.
        // On success it is read back as the LoginCallback username.
        UConstants.SUB_USERNAME = accountAdapter.getItem(position).getId() + "";
        ApiClient.getInstance().switchSubUser(new ResultCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult result) {
                if (result.getStatus() == 1) {
                    LoginCallback loginCallback = new LoginCallback();
                    loginCallback.username = UConstants.SUB_USERNAME;
                    // The login time and sign come from the row at the tapped position when the
                    // response arrives. If the list were reloaded in between, they could come from
                    // a different account.
                    loginCallback.loginTime = accountAdapter.getItem(position).getLoginTime();
                    loginCallback.sign = accountAdapter.getItem(position).getSign();
                    // Windows are cleared through UConstants before the manager receives the new
                    // login.
                    UConstants.removeAllWindows();
                    ValnonorSDKManager.getInstance().switchUser(loginCallback);
                } else {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });

    }

    //添加小号
    private void showAddDialog() {
        final DialogBuilder dialogBuilder = new DialogBuilder(getContext())
                .setLayoutName("valnonor_dialog_input")
                .setButtonListener("btn", new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialogBuilder, View v) {
                        EditText et = dialogBuilder.findView("et");
                        String name = et.getText().toString();
                        // The dialog closes before the request is sent. Only a result code of 1
                        // refreshes the list; this response is checked with getCode, where the
                        // other calls use getStatus.
                        dialogBuilder.dismiss();
                        ApiClient.getInstance().addSub(name, new ResultCallback<SupListResult>() {
                            @Override
                            public void onSuccess(SupListResult result) {
                                if (result.getCode() == 1) {
                                    loadAccounts();
                                }
                            }

                            @Override
                            public void onError(Exception error) {

                            }
                        });
                    }
                }).setButtonListener("cancle", new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(DialogBuilder dialogBuilder, View v) {
                dialogBuilder.dismiss();
            }
        });
        // After each edit the counter shows the current length over 4; for example, three
        // characters show 3/4. This code does not trim the text.
        final EditText et = dialogBuilder.findView("et");
        final TextView name_size = dialogBuilder.findView("name_size");
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = et.getText().length();
                name_size.setText(len + "/4");
            }
        });
        dialogBuilder.show();
    }

    private void loadAccounts() {
        ApiClient.getInstance().fetchSubList(new ResultCallback<SupListResult>() {
            @Override
            public void onSuccess(SupListResult result) {
                // The fetched list replaces all adapter rows, which are then redrawn. A failed
                // fetch keeps the previous rows.
                accountAdapter.setData(result.getData());
                accountAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each check is a separate if. A view equals at most one of these, so each click runs a
        // single action.
        if (v == findView("back")) {
            dismiss();
        }
        if (v == findView("btn_add")) {
            showAddDialog();
        }
        if (v == findView("tv_sell")) {
            AppUtil.openPage(context, 11);
        }
        if (v == findView("tv_re")) {
            AppUtil.openPage(context, 10);
        }
    }

}
