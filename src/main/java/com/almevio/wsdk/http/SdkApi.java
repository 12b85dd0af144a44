/*
 * Sends the SDK's login, payment and role requests to the server as JSON over HTTP POST and turns
 * the replies into result strings. login, pay and uploadRole each build a JSONObject from
 * SdkHelper's config and session, the shared static context and their argument. Each posts it
 * through postRequest to a path under SdkHelper.getServerUrl(), then reads the reply with
 * streamToString and passes it through Codec.decode. The single instance and its context are held
 * in static fields, so getInstance must run before any request method reads context.
 */
package com.almevio.wsdk.http;

import android.content.Context;
import android.util.Log;

import com.almevio.wsdk.common.Codec;
import com.almevio.wsdk.common.SdkHelper;
import com.almevio.wsdk.domain.PayInfor;
import com.almevio.wsdk.domain.RoleInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkApi {
	private static SdkApi instance = null;

	/**
	 * Static, so every request method reads the context passed to the most recent constructor
	 * call, not one held per instance.
	 */
	private static Context context;

	private SdkApi(Context localContext) {
		context = localContext;
	}

	public static SdkApi getInstance(Context localContext) {
		// A new instance is built when none exists or the stored context is null; otherwise the
		// argument is ignored and the existing instance keeps its context.
		if (instance == null || context == null) {
			instance = new SdkApi(localContext);
		}
		return instance;
	}

	/**
	 * Returns "" for a null stream or when reading throws IOException, so callers get an empty
	 * string rather than null in both cases.
	 */
	public static String streamToString(InputStream inStream) {
		if (inStream != null) {
			StringBuffer sb = new StringBuffer();
			byte[] buffer = new byte[4096];
			int len = 0;
			// try-with-resources closes the caller's stream once it has been read, whether reading
			// succeeds or fails.
			try (InputStream stream = inStream) {
				while ((len = stream.read(buffer)) != -1) {
					// Each chunk of up to 4096 bytes is turned into text separately with the
					// platform default charset.
					sb.append(new String(buffer, 0, len));
				}
				// a top-level JSON array is wrapped into an object under "jarray"
				if (sb.length() > 0 && sb.charAt(0) == '[') {
					// For example, a body of [1,2] is returned as {"jarray":[1,2]}.
					sb.insert(0, "{\"jarray\":");
					sb.append("}");
				}
				return sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Returns the response body stream of the first attempt that gets status 200, or null if no
	 * HTTP client is available, both attempts fail, or the wait is interrupted.
	 */
	public InputStream postRequest(String url, String data) {
		InputStream inputStream = null;
		HttpClient httpClient = HttpClientFactory.getHttpClient();
		if (httpClient != null) {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("content-type", "text/html");

			Log.e("sdk", "request url:::" + url);
			// With null data the POST is sent without a body.
			if (data != null) {
				String content = Codec.encode(data);

				ByteArrayEntity requestEntity = new ByteArrayEntity(
						content.getBytes());
				httpPost.setEntity(requestEntity);
			}
			// up to two attempts, waiting 3 seconds after each failed one
			for (int i = 0; i < 2; i++) {
				try {
					HttpResponse response = httpClient
							.execute(httpPost);
					// A non-200 status is treated like an exception: the loop sleeps and tries
					// again.
					if (response.getStatusLine().getStatusCode() == 200) {
						inputStream = response.getEntity()
								.getContent();
						break;
					}
				} catch (ClientProtocolException e) {
					Log.e("sdk", "网络连接异常");
					e.printStackTrace();
				} catch (IOException e) {
					Log.e("sdk", "网络连接异常");
					e.printStackTrace();
				}
				// Only reached after a failed attempt, including the second, so two failures cost
				// about 6 seconds before null is returned.
				try {
					Thread.sleep(3000L);
				} catch (InterruptedException e) {
					Log.e("sdk", "网络连接异常");
					e.printStackTrace();
					// Restores the interrupt flag and stops retrying.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		return inputStream;
	}

	/**
	 * Returns "1" on success, "0" for an empty reply or any JSONException, and otherwise the
	 * server's "b" value as the message.
	 */
	public String login() {
		JSONObject jo = new JSONObject();
		String resultcode = "0";
		try {
			jo.put("username", SdkHelper.getLoginConfig().getLoginUser());
			jo.put("imeil", SdkHelper.getImei(context));
			jo.put("gameid", SdkHelper.getLoginConfig().getGameid());
			jo.put("age", SdkHelper.getLoginConfig().getAge());
			jo.put("channelname", SdkHelper.getLoginConfig().getChannelName());
			jo.put("androidid", SdkHelper.getAndroidId(context));
			jo.put("os", SdkHelper.getLoginConfig().getPhoneType());
			jo.put("extrasparams", SdkHelper.getLoginConfig().getExtrasparams());
			InputStream is = postRequest(
					SdkHelper.getServerUrl() + "login/index",
					jo.toString());
			String json = Codec.decode(streamToString(is));
			if (json == null || json.equals("")) {
				resultcode = "0";
			} else {
				JSONObject jobt = new JSONObject(json);
				// The state code "a" is read as an int and compared as text, so a reply with "a":1
				// is a success.
				String statecode = jobt.getInt("a")+"";
				if (statecode.equals("1")) {
					// Session fields are set one by one; if a later key is missing, the earlier
					// ones stay set and the method returns "0".
					JSONObject subjobt = jobt.getJSONObject("c");
					SdkHelper.getUserSession().setLogin_time(
							subjobt.getString("logintime"));
					SdkHelper.getUserSession().setUsername(subjobt.getString("username"));
					SdkHelper.getUserSession().setToken(subjobt.getString("token"));
					resultcode = "1";
				} else {
					resultcode = jobt.getString("b");
				}
			}
		} catch (JSONException e) {

		}
		return resultcode;
	}

	/**
	 * Returns the decoded reply text as is, or "0" when the reply is empty or building the request
	 * throws JSONException.
	 */
	public String pay(PayInfor payinfor) {
		JSONObject jo = new JSONObject();
		String resultcode = "0";
		try {
			jo.put("roleid", payinfor.getRoleId());
			jo.put("serverid", payinfor.getServerId());
			jo.put("servername", payinfor.getServerName());
			jo.put("rolename", payinfor.getRoleName());
			jo.put("rolelevel", payinfor.getUserLevel());
			jo.put("viplevel", payinfor.getVipLevel());
			jo.put("partyname", payinfor.getPartyName());
			jo.put("cporderid", payinfor.getCpOrderID());
			jo.put("amount", payinfor.getAmount());
			jo.put("count", payinfor.getCount());
			jo.put("imeil", SdkHelper.getImei(context));
			jo.put("rolebalance", payinfor.getGameRoleBalance());
			jo.put("extrasparams", payinfor.getExtrasParams());
			jo.put("goodsid", payinfor.getGoodsID());
			jo.put("goodsname", payinfor.getGoodsdesc());
			// os is always "android" here, while login sends the configured phone type.
			jo.put("os", "android");
			jo.put("androidid", SdkHelper.getAndroidId(context));
			jo.put("channelname", SdkHelper.getLoginConfig().getChannelName());
			jo.put("gameid", SdkHelper.getLoginConfig().getGameid());
			jo.put("username", SdkHelper.getUserSession().getUsername());
			InputStream is = postRequest(
					SdkHelper.getServerUrl() + "pay/indexnew",
					jo.toString());
			String json = Codec.decode(streamToString(is));
			Log.e("result", json);
			if (json == null || json.equals("")) {
				resultcode = "0";
			} else {
				resultcode = json;
			}
		} catch (JSONException e) {

		}
		return resultcode;
	}

	/**
	 * resultcode starts at "1" and is never changed, so this method returns "1" whatever the
	 * server replies.
	 */
	public String uploadRole(RoleInfo roleinfo) {
		JSONObject jo = new JSONObject();
		String resultcode = "1";
		try {
			jo.put("roleid", roleinfo.getRoleId());
			jo.put("serverid", roleinfo.getServerId());
			jo.put("servername", roleinfo.getServerName());
			jo.put("rolename", roleinfo.getRoleName());
			jo.put("rolelevel", roleinfo.getRoleLevel());
			jo.put("viplevel", roleinfo.getVipLevel());
			jo.put("partyid", roleinfo.getPartyId());
			jo.put("partyname", roleinfo.getPartyName());
			jo.put("imeil", SdkHelper.getImei(context));
			jo.put("rolegender", roleinfo.getGameRoleGender());
			jo.put("rolepower", roleinfo.getGameRolePower());
			jo.put("professionid", roleinfo.getProfessionId());
			jo.put("androidid", SdkHelper.getAndroidId(context));
			jo.put("profession", roleinfo.getProfession());
			jo.put("friendlist", roleinfo.getFriendlist());
			jo.put("partyroleid", roleinfo.getPartyId());
			jo.put("partyrolename", roleinfo.getPartyRoleName());
			jo.put("rolecdt", roleinfo.getRoleCreateTime());
			jo.put("rolebalance", roleinfo.getGameRoleBalance());
			jo.put("username", SdkHelper.getUserSession().getUsername());
			jo.put("gameid", SdkHelper.getLoginConfig().getGameid());
			jo.put("channelname", SdkHelper.getLoginConfig().getChannelName());
			InputStream is = postRequest(
					SdkHelper.getServerUrl() + "role/index",
					jo.toString());
			// The decoded reply is only logged; nothing is read from it.
			String json = Codec.decode(streamToString(is));
			Log.e("result", json);
		} catch (JSONException e) {

		}
		return resultcode;
	}
}
