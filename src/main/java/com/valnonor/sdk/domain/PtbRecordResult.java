/*
 * Wallet record reply: the page sits under data as a PageBean, which only binds PageResult to
 * DataBean as its row type. Each row has a title, a money amount and a time, all strings.
 */
package com.valnonor.sdk.domain;

/**
 * 钱包记录
 */
public class PtbRecordResult {

    private PageBean data;

    public PageBean getData() {
        return data;
    }

    public static class PageBean extends PageResult<DataBean> {
    }

    public static class DataBean {

        private String title;
        private String money;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }
    }
}
