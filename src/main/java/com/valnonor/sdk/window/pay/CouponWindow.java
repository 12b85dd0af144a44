/*
 * Shows the user's coupons in three tabs and lets them claim one coupon or all of them. selectTab
 * stores the tab index, marks the tab and reloads the list through ApiClient; the list response
 * fills CouponAdapter, and resizeList then grows the ListView to fit every row. A successful
 * claim, single or bulk, calls the listener and reloads the current tab. The constructor also
 * fetches the bound phone number so a claim that asks for binding can open BindPhoneWindow with
 * it.
 */
package com.valnonor.sdk.window.pay;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.adapter.AdapterBase;
import com.valnonor.sdk.adapter.CouponAdapter;
import com.valnonor.sdk.domain.CouponListResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.domain.WindowResult;
import com.valnonor.sdk.ui.BaseWindow;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.DisplayUtil;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.ResultCallback;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.window.BindPhoneWindow;

/**
 * 优惠券
 */
public class CouponWindow extends BaseWindow implements View.OnClickListener {
    public TextView tabView1;
    public TextView tabView2;
    public TextView tabView3;
    /**
     * Current tab, 1 to 3; loadCoupons sends it as the list filter, and tab 3 also sets the
     * adapter's showExpired flag.
     */
    public int tabIndex = 1;
    public OnDataChangeListener listener;
    public CouponAdapter adapter;
    public ListView listView;
    /**
     * Null until the loadBindStatus response arrives; redeem passes whatever value is here to
     * BindPhoneWindow.
     */
    public String mobile;
    /**
     * Derived from mobile when user info arrives: an empty or null number gives the unbound label.
     */
    public String bindStatus;

    public CouponWindow(Activity activity, OnDataChangeListener listener) {
        super(activity);
        this.listener = listener;
        tabView1 = findView("tv1");
        tabView2 = findView("tv2");
        tabView3 = findView("tv3");
        // These clicks go to onClick; the row buttons inside the list are handled separately by
        // the adapter's child-click listener set in initList.
        setClickListeners(this, "tv1", "tv2", "tv3", "tv_get");
        // The adapter must exist before selectTab, which writes adapter.showExpired and then fills
        // the adapter through loadCoupons.
        initList();
        TextView textView = findView("tr_name");
        textView.setText("小号：" + UConstants.SUB_NAME);
        selectTab(1);
        loadBindStatus();
    }

    @Override
    public String getLayoutName() {
        return "valnonor_winview_coupon";
    }

    public final void initList() {
        listView = findView("lv");
        adapter = new CouponAdapter();
        listView.setAdapter(adapter);
        // Only the views with these ids report clicks to the child-click listener below.
        adapter.setChildClickIds("tv_get", "iv_more");
        adapter.setOnItemChildClickListener(new AdapterBase.OnItemChildClickListener() {
            @Override
            public void onItemClick(AdapterBase parent, View view, int position) {
                // View ids are looked up by resource name at each click, so the layout must define
                // both names.
                if(view.getId() == MResource.getViewId(activity,"tv_get")) {
                    redeem(position);
                }else if(view.getId() == MResource.getViewId(activity,"iv_more")) {
                    // Flips the row's selected flag; notifyDataSetChanged redraws the rows so the
                    // adapter can show the new state.
                    adapter.getItem(position).setSelected(!adapter.getItem(position).isSelected());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public final void loadBindStatus() {
        ApiClient.getInstance().fetchUserInfo(new ResultCallback<WindowResult>() {
            @Override
            public void onSuccess(WindowResult result) {
                mobile = result.getC().getUinfo().getMobile();
                bindStatus = TextUtils.isEmpty(mobile) ? "未绑定" : "已绑定";
            }

            @Override
            public void onError(Exception e) {
                showRequestError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tabView1) {
            selectTab(1);
        } else if (v == tabView2) {
            selectTab(2);
        } else if (v == tabView3) {
            selectTab(3);
        } else if (v == findView("tv_get")) {
            claimAllCoupons();
        }
    }

    public final void loadCoupons() {
        ApiClient.getInstance().getCouponList(tabIndex, new ResultCallback<CouponListResult>() {
            @Override
            public void onSuccess(CouponListResult result) {
                // A type of 1 picks the first banner text and page 7 for the open button; any
                // other type picks the second text and page 8.
                boolean isYueKa = result.getC().getType() == 1;
                setTextOf("tv_card", isYueKa ? "月卡天天领优惠券" : "省钱卡天天领福利币");
                // The click handler is set again on every load, so it always uses the type from
                // the latest response.
                findView("tv_open").setOnClickListener(v -> AppUtil.openPage(activity, isYueKa ? 7 : 8));

                adapter.setData(result.getC().getList());
                // Runs after setData so that the adapter's count in resizeList matches the new
                // list.
                resizeList(result.getC().getList().size());

            }

            @Override
            public void onError(Exception e) {
                showRequestError(e);
            }
        });
    }

    public final void redeem(final int position) {
        ApiClient.getInstance().receiveCoupon(adapter.getItem(position).getId(), new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                showToast(result.getB());
                // A code of 1 notifies the parent and reloads this tab; a code of -2 opens phone
                // binding; any other code only shows the message.
                if (result.getZ() == 1) {
                    listener.onChange();
                    loadCoupons();
                } else if (result.getZ() == -2) {
                    new BindPhoneWindow(activity, mobile);
                }
            }

            @Override
            public void onError(Exception e) {
                showRequestError(e);
            }
        });
    }

    public final void claimAllCoupons() {
        ApiClient.getInstance().claimCoupons(new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                showToast(result.getB());
                if (result.getZ() == 1) {
                    listener.onChange();
                    loadCoupons();
                }
            }

            @Override
            public void onError(Exception e) {
                showRequestError(e);
            }
        });
    }

    public final void selectTab(int index) {
        adapter.showExpired = index == 3;
        tabView1.setSelected(index == 1);
        tabView2.setSelected(index == 2);
        tabView3.setSelected(index == 3);
        tabView1.setTypeface(index == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tabView2.setTypeface(index == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tabView3.setTypeface(index == 3 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Stored before loadCoupons because that method reads tabIndex for its request.
        tabIndex = index;
        loadCoupons();
    }

    /**
     * Sets the list's height to fit all rows: each row is built and measured with unspecified
     * specs, and the heights are added up. For example, 3 rows of 100px, where 16dp is 48px, give
     * 48 * 3 - 1 + 300 = 443px.
     */
    public final void resizeList(int num) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        // An empty result collapses the list to zero height.
        if (num == 0) {
            params.height = 0;
        } else {
            params.height = DisplayUtil.dip2px(activity, 16.0F) * num - 1 + height;
        }
        listView.setLayoutParams(params);
    }
}
