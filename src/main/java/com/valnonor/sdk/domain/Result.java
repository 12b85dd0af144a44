/*
 * Generic reply with an integer z and a string b, filled by Gson.
 */
package com.valnonor.sdk.domain;

public class Result {

    private int z;
    private String b;

    public int getZ() {
        return z;
    }

    public String getB() {
        return b;
    }
}
