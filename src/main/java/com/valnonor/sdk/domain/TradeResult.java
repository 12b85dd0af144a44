/*
 * One page of trade listings on PageResult, each row a numeric id, a title and a price kept as a
 * string.
 */
package com.valnonor.sdk.domain;

/**
 * 交易列表
 */
public class TradeResult extends PageResult<TradeResult.DataBean> {

    public static class DataBean {

        private int id;
        private String title;
        private String price;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }
}
