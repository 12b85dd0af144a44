/*
 * Reply to a balance query, where the amount arrives as a string inside a nested data object.
 */
package com.valnonor.sdk.domain;

/**
 * 余额
 */
public class BalanceResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String money;

        public String getMoney() {
            return money;
        }
    }
}
