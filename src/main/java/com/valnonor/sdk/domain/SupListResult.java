/*
 * Sub-account list reply, the reply type for both fetching the list and adding a sub-account: an
 * integer code and the rows. Each row has a numeric id, a name, an isdefault integer, and
 * loginTime and sign strings; keys missing from the reply stay at zero or null.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 小号列表
 */
public class SupListResult {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private int isdefault;
        private String loginTime;
        private String sign;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getIsdefault() {
            return isdefault;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public String getSign() {
            return sign;
        }
    }
}
