/*
 * Reply to a WeChat Pay top-up order: string status and message, and data holding paydata, whose
 * mweb_url carries a url string. Gson fills the nesting by field name; any missing level is null.
 */
package com.valnonor.sdk.domain;

/**
 * 微信充值订单
 */
public class WxpayBuyPtbResult {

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

        private PaydataBean paydata;

        public PaydataBean getPaydata() {
            return paydata;
        }
    }

    public static class PaydataBean {

        private String mweb_url;

        public String getMweb_url() {
            return mweb_url;
        }
    }
}
