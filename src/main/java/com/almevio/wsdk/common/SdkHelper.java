/*
 * Holds one static LoginConfig and one static UserSession for the whole process. The getters hand
 * out those same objects, so every caller reads and changes shared state. getServerUrl reads the
 * valnonor.server system property on each call and otherwise returns a fixed default. getImei and
 * getAndroidId read device ids from Android system services; getImei turns a null result or any
 * exception into an empty string.
 */
package com.almevio.wsdk.common;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The game's login settings, the signed-in session and the device ids.
 */
public class SdkHelper {

    /**
     * Created once at class load and never replaced; setters change it in place, so values the
     * game sets stay visible to every later reader in the process.
     */
    private static final LoginConfig loginConfig = new LoginConfig();
    private static final UserSession userSession = new UserSession();

    public static LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public static UserSession getUserSession() {
        return userSession;
    }

    /**
     * The SDK server's address, ending in '/': the system property valnonor.server when set.
     */
    public static String getServerUrl() {
        // Not cached: changing the property affects the next caller.
        return System.getProperty("valnonor.server", "https://admin.sdk.example/sdkstandard/");
    }

    public static String getImei(Context context) {
        try {
            // Any Exception is caught, which covers a missing phone-state permission and a null
            // service; both give "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // 无权限读取
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // Unlike getImei, nothing is caught here, and the value is passed on exactly as the
        // resolver returns it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Every field is text and stays null until set, except phoneType.
     */
    public static class LoginConfig {

        private String loginUser;
        private String gameid;
        private String age;
        private String channelName;
        /**
         * Starts as "android" and has no setter, so it is the same in every config.
         */
        private String phoneType = "android";
        private String extrasparams;

        public String getLoginUser() {
            return loginUser;
        }

        public void setLoginUser(String loginUser) {
            this.loginUser = loginUser;
        }

        public String getGameid() {
            return gameid;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getPhoneType() {
            return phoneType;
        }

        public String getExtrasparams() {
            return extrasparams;
        }

        public void setExtrasparams(String extrasparams) {
            this.extrasparams = extrasparams;
        }
    }

    /**
     * login_time and token have setters only; nothing in this class reads them back.
     */
    public static class UserSession {

        private String username;
        private String login_time;
        private String token;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
