/*
 * Gson fills the integer status and the message of replies to simple account and setting actions.
 */
package com.valnonor.sdk.domain;

public class AbResult {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
