/*
 * Reply to an Alipay top-up order: a string status, a message, and a nested data object whose
 * alipaydata string Gson fills by field name.
 */
package com.valnonor.sdk.domain;

/**
 * 支付宝充值订单
 */
public class AlipayBuyPtbResult {

    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String alipaydata;

        public String getAlipaydata() {
            return alipaydata;
        }
    }
}
