/*
 * Reply to receiving a gift, holding two strings a and b that Gson fills.
 */
package com.valnonor.sdk.domain;

public class GiftReceiveResult {

    private String a;
    private String b;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
