package com.valnonor.sdk.domain;

/**
 * The account that the game signs in with after a switch.
 */
public class LoginCallback {
    public String username;
    public String loginTime;
    public String sign;
}
