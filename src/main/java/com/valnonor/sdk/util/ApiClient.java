/*
 * Sends each panel request to the SDK server as a POST to sdk/ plus an action name, with a JSON
 * body that starts from the signed-in username and game id and adds the method's own name/value
 * pairs. post builds that body on the calling thread and runs the HTTP exchange on a shared thread
 * pool. Body and reply pass through Codec, and Gson parses the reply into the requested class. The
 * bean or the exception goes to the callback through a main-thread handler. The public methods
 * differ only in action name, reply class and extra keys.
 */
package com.valnonor.sdk.util;

import android.os.Handler;
import android.os.Looper;

import com.almevio.wsdk.common.Codec;
import com.almevio.wsdk.common.SdkHelper;
import com.almevio.wsdk.http.HttpClientFactory;
import com.google.gson.Gson;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.AlipayBuyPtbResult;
import com.valnonor.sdk.domain.BalanceResult;
import com.valnonor.sdk.domain.CouponListResult;
import com.valnonor.sdk.domain.GiftReceiveResult;
import com.valnonor.sdk.domain.GiftResult;
import com.valnonor.sdk.domain.MessageResult;
import com.valnonor.sdk.domain.PtbRecordResult;
import com.valnonor.sdk.domain.QuickPayResult;
import com.valnonor.sdk.domain.RebateNumResult;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.domain.ScheduleResult;
import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.domain.SupListResult;
import com.valnonor.sdk.domain.TaskTypeResult;
import com.valnonor.sdk.domain.TradeResult;
import com.valnonor.sdk.domain.VoucherListResult;
import com.valnonor.sdk.domain.WelfareResult;
import com.valnonor.sdk.domain.WindowResult;
import com.valnonor.sdk.domain.WindowsNumResult;
import com.valnonor.sdk.domain.WxpayBuyPtbResult;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The panels' calls to the SDK server. Each posts its values with the signed-in session, reads the
 * reply into its bean, and answers on the main thread.
 */
public class ApiClient {

    /**
     * Created on the first getInstance and then kept for the process.
     */
    private static ApiClient instance;

    /**
     * A cached pool adds a thread when all are busy and reuses idle ones, so concurrent requests
     * don't wait behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread post was called
     * from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Gson is shared by all worker threads; Gson instances are thread-safe.
     */
    private final Gson gson = new Gson();

    /**
     * Synchronized so two threads calling at once the first time can't create two clients.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * keyValues are pairs of name and value, sent beside the user and game id.
     */
    private <T> void post(final String action, final Class<T> type, final ResultCallback<T> callback, Object... keyValues) {
        // Built on the caller's thread, so UConstants values are read when the method is called,
        // not when the request runs.
        final JSONObject body = new JSONObject();
        try {
            body.put("username", UConstants.USERNAME);
            body.put("gameid", UConstants.GAME_ID);
            // keyValues must alternate String names and values, e.g. "page", 2 adds page: 2. An
            // odd count throws ArrayIndexOutOfBoundsException and a non-String name throws
            // ClassCastException, both straight to the caller rather than to the callback.
            for (int i = 0; i < keyValues.length; i += 2) {
                // org.json drops the key when the value is null, so a null phone or id is simply
                // not sent.
                body.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // put throws this for a null name or a non-finite number. This error reaches the
            // callback synchronously on the caller's thread, while the request's own outcomes
            // arrive through the handler.
            callback.onError(e);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Example: action getGiftList is posted to the server url followed by
                    // sdk/getGiftList.
                    HttpPost post = new HttpPost(SdkHelper.getServerUrl() + "sdk/" + action);
                    post.setHeader("content-type", "text/html");
                    // The whole JSON text goes through Codec.encode and is sent as the bytes of
                    // the result in the default charset, which is UTF-8 on Android.
                    post.setEntity(new ByteArrayEntity(Codec.encode(body.toString()).getBytes()));
                    HttpResponse response = HttpClientFactory.getHttpClient().execute(post);
                    // The body is read before the status check, so it is consumed even when the
                    // status is then rejected.
                    String reply = EntityUtils.toString(response.getEntity(), "UTF-8");
                    if (response.getStatusLine().getStatusCode() != 200) {
                        // Any status but 200, e.g. 404, becomes an IOException naming the action,
                        // which the catch below routes to onError.
                        throw new IOException(action + ": HTTP " + response.getStatusLine().getStatusCode());
                    }
                    // The reply passes through Codec.decode before Gson maps it; text that doesn't
                    // fit the class throws JsonSyntaxException, caught below.
                    final T result = gson.fromJson(Codec.decode(reply), type);
                    // Gson returns null for input with no JSON value, such as empty text.
                    if (result == null) {
                        throw new IOException(action + ": empty reply");
                    }
                    // result is final so the main-thread runnable can capture it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    // Failures from the network, Codec, Gson or the checks above all reach onError
                    // here on the main thread; an exception thrown by onSuccess runs on the main
                    // thread and is not caught by this block.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * No extra keys: the body holds only username and gameid.
     */
    public void getWindowsNum(ResultCallback<WindowsNumResult> callback) {
        post("getWindowsNum", WindowsNumResult.class, callback);
    }

    /**
     * Parsed into WindowResult, whose nested quick-pay data type QuickPayResult also uses.
     */
    public void fetchUserInfo(ResultCallback<WindowResult> callback) {
        post("fetchUserInfo", WindowResult.class, callback);
    }

    /**
     * type goes as a JSON number next to the phone; the reply is read as a Result.
     */
    public void sendSmsCode(int type, String phone, ResultCallback<Result> callback) {
        post("sendSmsCode", Result.class, callback, "type", type, "phone", phone);
    }

    /**
     * Sends the phone, SMS code and new password with no checks on them here.
     */
    public void resetPassword(String phone, String code, String password, ResultCallback<AbResult> callback) {
        post("resetPassword", AbResult.class, callback, "phone", phone, "code", code, "password", password);
    }

    /**
     * The username argument is sent under account, beside the body's own username taken from
     * UConstants.
     */
    public void realNameAuth(String username, String name, String idCard, ResultCallback<Result> callback) {
        post("realNameAuth", Result.class, callback, "account", username, "name", name, "idcard", idCard);
    }

    public void updateNickname(String name, ResultCallback<AbResult> callback) {
        post("updateNickname", AbResult.class, callback, "nickname", name);
    }

    /**
     * bind goes as a JSON boolean, and the same phone and code keys are sent for binding and for
     * unbinding.
     */
    public void bindOrUnbindPhone(boolean bind, String phone, String code, ResultCallback<AbResult> callback) {
        post("bindOrUnbindPhone", AbResult.class, callback, "bind", bind, "phone", phone, "code", code);
    }

    /**
     * The reply nests its page under data as PtbRecordResult.PageBean.
     */
    public void fetchRecords(int page, ResultCallback<PtbRecordResult> callback) {
        post("fetchRecords", PtbRecordResult.class, callback, "page", page);
    }

    /**
     * The list comes back as SupListResult, the same class that addSub's reply uses.
     */
    public void fetchSubList(ResultCallback<SupListResult> callback) {
        post("fetchSubList", SupListResult.class, callback);
    }

    /**
     * The reply to adding is read as a full sub-account list.
     */
    public void addSub(String name, ResultCallback<SupListResult> callback) {
        post("addSub", SupListResult.class, callback, "name", name);
    }

    /**
     * Takes the id as text; SupListResult rows carry theirs as an int.
     */
    public void renameSub(String id, String name, ResultCallback<AbResult> callback) {
        post("renameSub", AbResult.class, callback, "id", id, "name", name);
    }

    /**
     * An empty id clears the default.
     */
    public void setDefaultSub(String id, ResultCallback<AbResult> callback) {
        post("setDefaultSub", AbResult.class, callback, "id", id);
    }

    /**
     * Switches to the sub-account in UConstants.SUB_USERNAME.
     */
    public void switchSubUser(ResultCallback<AbResult> callback) {
        // The sub username is read from UConstants at call time, so it must be set first; a null
        // there leaves the key out of the body.
        post("switchSubUser", AbResult.class, callback, "sub_username", UConstants.SUB_USERNAME);
    }

    public void switchAccount(String username, ResultCallback<AbResult> callback) {
        // The account name goes under target.
        post("switchAccount", AbResult.class, callback, "target", username);
    }

    public void fetchQuickPayConfig(ResultCallback<QuickPayResult> callback) {
        post("fetchQuickPayConfig", QuickPayResult.class, callback);
    }

    public void setQuickPay(int on, String money, ResultCallback<AbResult> callback) {
        // on is sent as a number under isQuickPay and money as text under quickPayMoney.
        post("setQuickPay", AbResult.class, callback, "isQuickPay", on, "quickPayMoney", money);
    }

    /**
     * type is platform or welfare.
     */
    public void fetchBalance(String type, ResultCallback<BalanceResult> callback) {
        post("fetchBalance", BalanceResult.class, callback, "type", type);
    }

    public void getVoucherList(int page, int common, ResultCallback<VoucherListResult> callback) {
        // common is sent as a number next to the page.
        post("getVoucherList", VoucherListResult.class, callback, "page", page, "common", common);
    }

    public void alipayBuyPtb(String amount, ResultCallback<AlipayBuyPtbResult> callback) {
        // amount travels as text; the reply carries alipaydata under data.
        post("alipayBuyPtb", AlipayBuyPtbResult.class, callback, "amount", amount);
    }

    public void wxpayBuyPtb(String amount, ResultCallback<WxpayBuyPtbResult> callback) {
        // The reply carries its url under data.paydata.mweb_url.
        post("wxpayBuyPtb", WxpayBuyPtbResult.class, callback, "amount", amount);
    }

    public void getStrategyList(int type, int page, ResultCallback<StrategyResult> callback) {
        // Paging in this reply uses StrategyResult's current and pageCount rather than
        // PageResult's fields.
        post("getStrategyList", StrategyResult.class, callback, "type", type, "page", page);
    }

    public void getRebateNum(ResultCallback<RebateNumResult> callback) {
        // The reply holds the three badge counts under c.
        post("getRebateNum", RebateNumResult.class, callback);
    }

    public void getGiftList(int page, ResultCallback<GiftResult> callback) {
        // page goes as a number; current_page and last_page in the reply come from PageResult.
        post("getGiftList", GiftResult.class, callback, "page", page);
    }

    public void receiveGift(String id, ResultCallback<GiftReceiveResult> callback) {
        // The reply is read as GiftReceiveResult with its fields a and b.
        post("receiveGift", GiftReceiveResult.class, callback, "id", id);
    }

    public void getTradeList(int page, ResultCallback<TradeResult> callback) {
        // Same paging as the gift list: page sent as a number, PageResult fields in the reply.
        post("getTradeList", TradeResult.class, callback, "page", page);
    }

    public void getCouponList(int tab, ResultCallback<CouponListResult> callback) {
        // tab is sent as a number; the reply's c holds the coupon rows.
        post("getCouponList", CouponListResult.class, callback, "tab", tab);
    }

    public void receiveCoupon(String id, ResultCallback<Result> callback) {
        post("receiveCoupon", Result.class, callback, "id", id);
    }

    public void claimCoupons(ResultCallback<Result> callback) {
        // Sends no id, only username and gameid.
        post("claimCoupons", Result.class, callback);
    }

    public void fetchMessages(int page, ResultCallback<MessageResult> callback) {
        // The reply's rows carry a read flag that can also be changed in memory.
        post("fetchMessages", MessageResult.class, callback, "page", page);
    }

    public void markRead(String id, ResultCallback<Result> callback) {
        post("markRead", Result.class, callback, "id", id);
    }

    public void fetchTaskTypes(ResultCallback<TaskTypeResult> callback) {
        // No extra keys; the types come back as the c list of TaskTypeResult.
        post("fetchTaskTypes", TaskTypeResult.class, callback);
    }

    public void fetchWelfare(String type, ResultCallback<WelfareResult> callback) {
        post("fetchWelfare", WelfareResult.class, callback, "type", type);
    }

    public void fetchSchedules(int page, int type, ResultCallback<ScheduleResult> callback) {
        // Both page and type are sent as numbers.
        post("fetchSchedules", ScheduleResult.class, callback, "page", page, "type", type);
    }
}
