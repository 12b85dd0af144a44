/*
 * One page of gifts, taking its row list and page numbers from PageResult, with DataBean as the
 * row type. Each entry holds id, name, content, howToUser and code as strings, read by field name.
 */
package com.valnonor.sdk.domain;

/**
 * 礼包列表
 */
public class GiftResult extends PageResult<GiftResult.DataBean> {

    public static class DataBean {

        private String id;
        private String name;
        private String content;
        private String howToUser;
        private String code;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getHowToUser() {
            return howToUser;
        }

        public String getCode() {
            return code;
        }
    }
}
