/*
 * One page of messages built on PageResult; each row has id, title, url and a read flag. The flag
 * has a setter, so a row can be marked read in memory without refetching the page.
 */
package com.valnonor.sdk.domain;

/**
 * 消息列表
 */
public class MessageResult extends PageResult<MessageResult.DataBean> {

    public static class DataBean {

        private String id;
        private String title;
        private String url;
        /**
         * Gson maps this from a JSON key named isRead; the accessor names don't affect that.
         */
        private boolean isRead;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isIsRead() {
            return isRead;
        }

        public void setIsRead(boolean isRead) {
            this.isRead = isRead;
        }
    }
}
