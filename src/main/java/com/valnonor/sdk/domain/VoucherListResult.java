package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 代金券列表
 */
public class VoucherListResult {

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
