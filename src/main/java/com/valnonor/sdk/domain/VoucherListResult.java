/*
 * Voucher list reply whose page sits under data as a PageBean binding PageResult to DataBean. Each
 * row has a name, a money amount and an end_time, all strings.
 */
package com.valnonor.sdk.domain;

/**
 * 代金券列表
 */
public class VoucherListResult {

    private PageBean data;

    public PageBean getData() {
        return data;
    }

    public static class PageBean extends PageResult<DataBean> {
    }

    public static class DataBean {

        private String name;
        private String money;
        private String end_time;

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
