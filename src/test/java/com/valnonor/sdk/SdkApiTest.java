/*
 * Calls SdkApi and the SDK manager directly against the test server, whose URL comes from the
 * valnonor.server system property. Tests that change that property restore or clear it, and the
 * base class sets it again before each test. Results come back as strings: "1" on success, the
 * server's message on a refusal and "0" when the server cannot be reached; pay returns the JSON
 * reply as is.
 */
package com.valnonor.sdk;

import android.view.View;

import com.almevio.wsdk.common.SdkHelper;
import com.almevio.wsdk.domain.PayInfor;
import com.almevio.wsdk.domain.RoleInfo;
import com.almevio.wsdk.http.HttpClientFactory;
import com.almevio.wsdk.http.SdkApi;
import com.google.gson.JsonObject;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.UConstants;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.net.ssl.SSLException;

import static org.junit.Assert.*;

public class SdkApiTest extends SdkTestBase {

    private SdkApi api() {
        return SdkApi.getInstance(game);
    }

    /**
     * Login succeeds as player01, no log line may contain token or androidid, and a refused login
     * for an unknown user keeps the earlier session.
     */
    @Test
    public void loginTakesSessionOrGivesServerMessage() {
        assertEquals("1", api().login());
        assertEquals("player01", SdkHelper.getUserSession().getUsername());
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("token") || log.msg.contains("androidid"));
        }
        SdkHelper.getLoginConfig().setLoginUser("nobody");
        assertEquals("账号不存在", api().login());
        assertEquals("player01", SdkHelper.getUserSession().getUsername());
    }

    @Test
    public void loginOnUnreachableServerGivesZero() {
        // Port 9 on the loopback address normally has no listener, so the connection fails and
        // login gives "0"; the finally block points later steps back at the test server.
        System.setProperty("valnonor.server", "http://127.0.0.1:9/sdkstandard/");
        try {
            assertEquals("0", api().login());
        } finally {
            System.setProperty("valnonor.server", server.url());
        }
    }

    /** The server is reached over https: a peer that hangs up at once fails the handshake. */
    @Test(expected = SSLException.class)
    public void serverIsReachedOverHttps() throws Exception {
        // With the property cleared, getServerUrl falls back to its built-in https address.
        System.clearProperty("valnonor.server");
        assertTrue(SdkHelper.getServerUrl().startsWith("https://"));
        // A loopback socket on a free port accepts one connection and closes it at once, so the
        // client's TLS handshake gets no reply and fails with the SSLException the test expects.
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    peer.accept().close();
                } catch (IOException ignored) {
                }
            }).start();
            HttpClientFactory.getHttpClient().execute(new HttpPost("https://127.0.0.1:" + peer.getLocalPort() + "/"));
        }
    }

    /**
     * pay returns the server's JSON: field a is 1 on success and c holds the order, still unpaid,
     * echoing the cp order id and amount and carrying the server's order id G1.
     */
    @Test
    public void payReturnsUnpaidOrder() throws Exception {
        PayInfor pay = new PayInfor();
        pay.setRoleId("r1");
        pay.setCpOrderID("cp-7");
        pay.setAmount("6");
        JSONObject reply = new JSONObject(api().pay(pay));
        assertEquals(1, reply.getInt("a"));
        JSONObject order = reply.getJSONObject("c");
        assertEquals("unpaid", order.getString("status"));
        assertEquals("cp-7", order.getString("cporderid"));
        assertEquals("6", order.getString("amount"));
        assertEquals("G1", order.getString("orderid"));
    }

    /**
     * The role is stored under its id on the test server with its name, server and level, plus the
     * username player01 taken from the login session.
     */
    @Test
    public void uploadRoleIsKept() {
        RoleInfo role = new RoleInfo();
        role.setRoleId("r9");
        role.setRoleName("剑客");
        role.setServerId("s3");
        role.setRoleLevel("42");
        assertEquals("1", api().uploadRole(role));
        JsonObject kept = server.role("r9");
        assertEquals("剑客", kept.get("rolename").getAsString());
        assertEquals("s3", kept.get("serverid").getAsString());
        assertEquals("42", kept.get("rolelevel").getAsString());
        assertEquals("player01", kept.get("username").getAsString());
    }

    /**
     * start copies the session into UConstants; a saved auto value of "1", read on the next start,
     * turns AUTO_LOGIN on, and the float button stays visible.
     */
    @Test
    public void startTakesSessionAndSavedAutoLogin() {
        assertEquals("player01", UConstants.USERNAME);
        assertEquals("player01", UConstants.UID);
        assertEquals("1001", UConstants.GAME_ID);
        assertFalse(UConstants.AUTO_LOGIN);
        AppUtil.saveValue(game, "auto", "1");
        ValnonorSDKManager.getInstance().start(game, game);
        assertTrue(UConstants.AUTO_LOGIN);
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }
}
