package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 钱包记录
 */
public class PtbRecordResult {

    private PageBean data;

    public PageBean getData() {
        return data;
    }

    public static class PageBean {

        private List<DataBean> data;
        private int current_page;
        private int last_page;

        public List<DataBean> getData() {
            return data;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }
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
