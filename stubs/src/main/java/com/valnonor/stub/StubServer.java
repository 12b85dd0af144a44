/*
 * Answers HTTP requests on a four-thread pool: a GET under page/ gets a small HTML page that
 * echoes the escaped page name and query, and a POST to a known action has its body Base64-decoded
 * through Codec into a JSON object and is passed to call. call is synchronized, like markPaid,
 * lastSmsCode and role, so the seeded user objects, codes, orders and roles change under one lock.
 * A failed check throws Refused, which handle turns into a status-0 reply. res gives that reply
 * the shape listed for the action in KINDS, and the reply is Base64-encoded before it is sent.
 */
package com.valnonor.stub;

import com.almevio.wsdk.common.Codec;
import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A plain stand-in for the SDK server, used by tests and the example run. It serves every call the
 * SDK makes, on 127.0.0.1, from state kept in memory and seeded from stub-seed.json; each write
 * shows in the next read. Orders stay unpaid until markPaid.
 */
public class StubServer {

    private static final String BASE = "/sdkstandard/";
    private static final int PAGE_SIZE = 3;
    private static final Gson GSON = new Gson();

    // reply shape per action (see res): z Result, s AbResult, c SupListResult, p pay order,
    // i int a/b, a string a/b, n no status field (a/b only on failure)
    private static final Map<String, Character> KINDS = new HashMap<>();

    static {
        kinds('z', "sendSmsCode realNameAuth receiveCoupon claimCoupons markRead");
        kinds('s', "resetPassword updateNickname bindOrUnbindPhone renameSub setDefaultSub switchSubUser"
                + " switchAccount setQuickPay");
        kinds('c', "fetchSubList addSub");
        kinds('p', "alipayBuyPtb wxpayBuyPtb");
        kinds('i', "login/index pay/indexnew role/index");
        kinds('a', "getWindowsNum fetchUserInfo receiveGift fetchTaskTypes fetchWelfare");
        kinds('n', "fetchRecords fetchQuickPayConfig fetchBalance getVoucherList getStrategyList getRebateNum"
                + " getGiftList getTradeList getCouponList fetchMessages fetchSchedules");
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JsonObject seed;
    private final JsonObject users;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> issued = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, JsonObject> roles = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int orderNo;

    private StubServer(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("/stub-seed.json"),
                UTF_8)).getAsJsonObject();
        users = seed.getAsJsonObject("users");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        // derived fields: sub-account signs, links to this server's pages
        for (String name : users.keySet()) {
            JsonObject u = users.getAsJsonObject(name);
            for (JsonObject s : list(u, "subs", null)) s.addProperty("sign", sha1(str(s, "id") + str(s, "loginTime")));
            for (JsonObject m : list(u, "messages", null)) m.addProperty("url", url() + "page/message?id=" + str(m, "id"));
        }
        int n = 0;
        for (JsonObject s : list(seed.getAsJsonObject("strategies"), null, null)) {
            s.addProperty("url", url() + "page/news?id=" + ++n);
        }
    }

    /** Starts a server; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued for the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return issued.get(phone);
    }

    /** Marks an order paid; a paid recharge adds its amount to the platform balance and a record. */
    public synchronized void markPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("unknown order " + orderId);
        if (o.get("paid").getAsBoolean()) return;
        o.addProperty("paid", true);
        String kind = str(o, "kind");
        if (kind.equals("game")) return;
        JsonObject u = users.getAsJsonObject(str(o, "username"));
        double amount = o.get("amount").getAsDouble();
        u.addProperty("platform", u.get("platform").getAsDouble() + amount);
        JsonArray records = new JsonArray();
        records.add(obj("title", kind.equals("alipay") ? "支付宝充值" : "微信充值", "money", "+" + money(amount),
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
        records.addAll(u.getAsJsonArray("records"));
        u.add("records", records);
    }

    /** The role that role/index kept under this id, or null. */
    public synchronized JsonObject role(String roleId) {
        JsonObject r = roles.get(roleId);
        return r == null ? null : r.deepCopy();
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stub: serving " + server.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rest = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
            String method = ex.getRequestMethod();
            if (method.equals("GET") && rest.startsWith("page/") && rest.length() > 5) {
                String name = esc(rest.substring(5)), query = esc(Objects.toString(ex.getRequestURI().getQuery(), ""));
                send(ex, 200, "<!DOCTYPE html><html><head><title>" + name
                        + "</title></head><body><h1>" + name + "</h1><p>" + query + "</p></body></html>");
                return;
            }
            // sdk/<action>, or login/index, pay/indexnew, role/index
            String action = rest.startsWith("sdk/") ? rest.substring(4) : rest;
            if (!method.equals("POST") || !KINDS.containsKey(action) || action.contains("/") == rest.startsWith("sdk/")) {
                send(ex, 404, "not found");
                return;
            }
            JsonObject req = new JsonObject();
            try {
                req = JsonParser.parseString(Codec.decode(new String(ex.getRequestBody().readAllBytes(), UTF_8)))
                        .getAsJsonObject();
            } catch (RuntimeException e) {
                // not a JSON object: no user, so the call's failure reply
            }
            JsonObject reply;
            try {
                reply = call(action, req);
            } catch (Refused e) {
                reply = res(action, 0, e.getMessage());
            }
            send(ex, 200, Codec.encode(reply.toString()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "stub error: " + e);
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject call(String action, JsonObject req) {
        String user = str(req, "username");
        JsonObject u = users.has(user) ? users.getAsJsonObject(user) : null;
        check(u != null, "账号不存在");
        String mobile = str(u, "mobile"), id = str(req, "id"), phone = str(req, "phone");
        String type = str(req, "type"), name = str(req, "name").trim(), now = "" + System.currentTimeMillis() / 1000;
        JsonObject item;
        switch (action) {
        case "login/index":
            tokens.put(user, UUID.randomUUID().toString().replace("-", ""));
            return with(res(action, 1, "登录成功"), "c", obj("logintime", now, "username", user, "token", tokens.get(user)));
        case "switchAccount":
            tokens.remove(user);
            return res(action, 1, "已退出登录");
        case "fetchUserInfo":
            item = pick(u, "avatar", "idCard", "mobile", "nicename", "realName");
            item.addProperty("id_card", str(u, "idCard"));
            item.addProperty("isMobile", mobile.isEmpty() ? "0" : "1");
            item.addProperty("omitMobile", mobile.length() < 11 ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7));
            item.addProperty("newMsg", "" + count(u, "messages", StubServer::unread));
            return ok(action, "c", obj("app_url", url() + "page/app?from=sdk", "quickNav", new JsonArray(),
                    "quickpayInfo", quickPay(u), "uinfo", item));
        case "sendSmsCode":
            check(phone.matches("1\\d{10}"), "请输入正确的手机号");
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone, code);
            issued.put(phone, code);
            System.out.println("stub: SMS code for " + phone + ": " + code);
            return res(action, 1, "验证码已发送");
        case "bindOrUnbindPhone":
            boolean bind = str(req, "bind").equals("true") || str(req, "bind").equals("1");
            check(!bind || mobile.isEmpty(), "已绑定手机号，请先解绑");
            check(bind || phone.equals(mobile), "手机号与绑定的不一致");
            check(useCode(phone, str(req, "code")), "验证码错误");
            u.addProperty("mobile", bind ? phone : "");
            return res(action, 1, bind ? "绑定成功" : "解绑成功");
        case "resetPassword":
            String password = str(req, "password");
            check(!mobile.isEmpty(), "请先绑定手机号");
            check(phone.equals(mobile), "手机号与绑定的不一致");
            check(password.length() >= 6, "密码长度不能少于6位");
            check(useCode(phone, str(req, "code")), "验证码错误");
            u.addProperty("password", password);
            return res(action, 1, "密码修改成功");
        case "realNameAuth":
            String idCard = str(req, "idcard").trim().toUpperCase();
            check(!name.isEmpty(), "请输入真实姓名");
            check(idCard.matches("\\d{17}[\\dX]"), "身份证号码格式错误");
            u.addProperty("realName", name);
            u.addProperty("idCard", idCard);
            return res(action, 1, "认证成功");
        case "updateNickname":
            String nick = str(req, "nickname").trim();
            check(!nick.isEmpty(), "昵称不能为空");
            u.addProperty("nicename", nick);
            return res(action, 1, "修改成功");
        case "addSub":
            check(!name.isEmpty(), "小号名不能为空");
            int next = 1;
            for (JsonObject s : list(u, "subs", null)) next = Math.max(next, s.get("id").getAsInt() + 1);
            u.getAsJsonArray("subs").add(obj("id", next, "name", name, "isdefault", 0, "loginTime", now,
                    "sign", sha1(next + now)));
            // then the new list
        case "fetchSubList":
            return ok(action, "data", u.get("subs").deepCopy());
        case "renameSub":
            item = find(u, "subs", "id", id);
            check(!name.isEmpty(), "小号名不能为空");
            check(item != null, "小号不存在");
            item.addProperty("name", name);
            return res(action, 1, "修改成功");
        case "setDefaultSub":
            check(id.isEmpty() || find(u, "subs", "id", id) != null, "小号不存在");
            for (JsonObject s : list(u, "subs", null)) s.addProperty("isdefault", str(s, "id").equals(id) ? 1 : 0);
            return res(action, 1, id.isEmpty() ? "已取消默认小号" : "默认小号设置成功");
        case "switchSubUser":
            check(find(u, "subs", "id", str(req, "sub_username")) != null, "小号不存在");
            return res(action, 1, "切换成功");
        case "fetchQuickPayConfig":
            return ok(action, "data", quickPay(u));
        case "setQuickPay":
            String quick = str(req, "quickPayMoney").trim();
            check(quick.matches("\\d+(\\.\\d+)?"), "快捷支付金额格式错误");
            boolean on = str(req, "isQuickPay").equals("1");
            u.addProperty("isQuickPay", on ? 1 : 0);
            u.addProperty("quickPayMoney", quick);
            return res(action, 1, on ? "快捷支付已开启" : "快捷支付已关闭");
        case "fetchBalance":
            check(type.equals("platform") || type.equals("welfare"), "余额类型错误");
            return ok(action, "data", obj("money", money(u.get(type).getAsDouble())));
        case "fetchRecords":
            return ok(action, "data", paged(list(u, "records", null), req));
        case "getVoucherList":
            return ok(action, "data", paged(list(u.getAsJsonObject("vouchers"), str(req, "common"), null), req));
        case "getGiftList":
        case "getTradeList":
        case "fetchMessages":
            return paged(list(u, action.equals("getGiftList") ? "gifts" : action.equals("getTradeList") ? "trades"
                    : "messages", null), req);
        case "getStrategyList":
            item = paged(list(seed.getAsJsonObject("strategies"), type, null), req);
            return obj("list", item.get("data"), "current", item.get("current_page"), "pageCount", item.get("last_page"));
        case "fetchSchedules":
            return paged(list(seed.getAsJsonObject("schedules"), type, null), req);
        case "receiveGift":
            item = find(u, "gifts", "id", id);
            check(item != null, "礼包不存在");
            check(str(item, "code").isEmpty(), "已领取过该礼包");
            StringBuilder gift = new StringBuilder("VX");
            while (gift.length() < 10) gift.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(36)));
            item.addProperty("code", gift.toString());
            return res(action, 1, "领取成功");
        case "getCouponList":
            // coupon status: 0 claimable, 1 received, 2 expired
            String tab = str(req, "tab"), shown = tab.equals("1") ? "01" : tab.equals("2") ? "1" : "2";
            check(tab.matches("[123]"), "参数错误");
            return ok(action, "c", obj("type", u.get("cardType"), "list",
                    list(u, "coupons", k -> shown.contains(str(k, "status")))));
        case "receiveCoupon":
            item = find(u, "coupons", "id", id);
            if (mobile.isEmpty()) return res(action, -2, "请先绑定手机号");
            check(item != null, "优惠券不存在");
            check(!str(item, "status").equals("2"), "优惠券已过期");
            check(claimable(item), "已领取过该优惠券");
            item.addProperty("status", 1);
            return res(action, 1, "领取成功");
        case "claimCoupons":
            if (mobile.isEmpty()) return res(action, -2, "请先绑定手机号");
            List<JsonObject> open = list(u, "coupons", StubServer::claimable);
            check(!open.isEmpty(), "暂无可领取的优惠券");
            open.forEach(k -> k.addProperty("status", 1));
            return res(action, 1, "领取成功");
        case "getRebateNum":
            return ok(action, "c", obj("couponCount", count(u, "coupons", StubServer::claimable),
                    "giftCount", count(u, "gifts", g -> str(g, "code").isEmpty()),
                    "newsCount", count(seed.getAsJsonObject("strategies"), "0", null)));
        case "getWindowsNum":
            return ok(action, "c", obj("systemMsgNum", "" + count(u, "messages", StubServer::unread),
                    "welfareNum", "" + count(u.getAsJsonObject("tasks"), null, t -> str(t, "status").equals("1")),
                    "rebateNum", "" + (count(u, "coupons", StubServer::claimable)
                            + count(u, "gifts", g -> str(g, "code").isEmpty()))));
        case "markRead":
            item = find(u, "messages", "id", id);
            check(item != null, "消息不存在");
            item.addProperty("isRead", true);
            return res(action, 1, "已读");
        case "fetchTaskTypes":
            return ok(action, "c", seed.getAsJsonArray("taskTypes").deepCopy());
        case "fetchWelfare":
            item = find(seed, "taskTypes", "type", type);
            check(item != null, "任务类型不存在");
            String welfare = "" + (long) u.get("welfare").getAsDouble();
            return ok(action, "c", obj("key", welfare + "福利币", "title", item.get("title"), "welfare", welfare,
                    "taskList", list(u.getAsJsonObject("tasks"), type, null)));
        case "alipayBuyPtb":
        case "wxpayBuyPtb":
            String amount = str(req, "amount").trim();
            check(amount.matches("[1-9]\\d{0,5}"), "请输入正确的充值金额");
            String via = action.startsWith("ali") ? "alipay" : "wx";
            String link = url() + "page/pay?order=" + order("R", user, via, amount, "") + "&type=" + via;
            return with(res(action, 1, "下单成功"), "data",
                    via.equals("wx") ? obj("paydata", obj("mweb_url", link)) : obj("alipaydata", link));
        case "pay/indexnew":
            String cp = str(req, "cporderid"), price = str(req, "amount");
            return with(res(action, 1, "下单成功"), "c", obj("orderid", order("G", user, "game", price, cp),
                    "cporderid", cp, "amount", price, "status", "unpaid"));
        default: // role/index
            check(!str(req, "roleid").isEmpty(), "角色ID不能为空");
            roles.put(str(req, "roleid"), req.deepCopy());
            return res(action, 1, "上报成功");
        }
    }

    // a call refused with status 0 and this message
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message, null, false, false);
        }
    }

    private static void check(boolean ok, String message) {
        if (!ok) throw new Refused(message);
    }

    // a new unpaid order; gives its id
    private String order(String prefix, String user, String kind, String amount, String cpOrderId) {
        String id = prefix + ++orderNo;
        orders.put(id, obj("username", user, "kind", kind, "amount", amount, "cporderid", cpOrderId, "paid", false));
        return id;
    }

    // true, and the code is used up, when it is the one issued for the phone
    private boolean useCode(String phone, String code) {
        return !code.isEmpty() && codes.remove(phone, code);
    }

    private JsonObject quickPay(JsonObject u) {
        return obj("config", seed.get("quickPayConfig").deepCopy(), "desc", seed.get("quickPayDesc"),
                "isQuickPay", u.get("isQuickPay"), "quickPayMoney", u.get("quickPayMoney"));
    }

    private static boolean unread(JsonObject m) {
        return !m.get("isRead").getAsBoolean();
    }

    private static boolean claimable(JsonObject c) {
        return str(c, "status").equals("0");
    }

    // one page (3 items) of the list: {data, current_page, last_page}
    private static JsonObject paged(List<JsonObject> all, JsonObject req) {
        String asked = str(req, "page").trim();
        int page = asked.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(asked)) : 1;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            data.add(all.get(i).deepCopy());
        }
        return obj("data", data, "current_page", page, "last_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
    }

    // the status and message of a reply in the action's shape
    private static JsonObject res(String action, int status, String message) {
        switch (KINDS.get(action)) {
        case 'z':
            return obj("z", status, "b", message);
        case 's':
            return obj("status", status, "message", message);
        case 'c':
            return obj("code", status);
        case 'p':
            return obj("status", "" + status, "message", message);
        case 'i':
            return obj("a", status, "b", message);
        case 'n':
            if (status == 1) return obj();
            // a failure still says why
        default:
            return obj("a", "" + status, "b", message);
        }
    }

    // an object from key/value pairs
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    private static JsonObject ok(String action, String key, JsonElement value) {
        return with(res(action, 1, ""), key, value);
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) o.add(k, src.get(k).deepCopy());
        }
        return o;
    }

    // the items of the array under key (of every array in o when key is null) that pass the filter
    private static List<JsonObject> list(JsonObject o, String key, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (String k : o.keySet()) {
            if (key != null && !key.equals(k) || !o.get(k).isJsonArray()) continue;
            for (JsonElement e : o.getAsJsonArray(k)) {
                if (filter == null || filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static int count(JsonObject o, String key, Predicate<JsonObject> filter) {
        return list(o, key, filter).size();
    }

    private static JsonObject find(JsonObject o, String key, String field, String value) {
        List<JsonObject> found = list(o, key, e -> str(e, field).equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String sha1(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static void kinds(char kind, String actions) {
        for (String a : actions.split(" ")) KINDS.put(a, kind);
    }
}
