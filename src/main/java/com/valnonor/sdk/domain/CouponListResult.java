/*
 * Reply to a coupon list request: a c object holding an integer type and the list of coupon rows.
 * Each row carries id, name, money and description as strings, an integer status from the server,
 * and a selected flag. The flag stays false unless the reply holds that key, and it is changed
 * only through its setter. Gson leaves any key the reply lacks at its default, so c and list can
 * be null.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListResult {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private int type;
        /**
         * Null when the reply has no list key.
         */
        private List<ListBean> list;

        public int getType() {
            return type;
        }

        public List<ListBean> getList() {
            return list;
        }
    }

    public static class ListBean {

        private String id;
        private String name;
        private String money;
        private String desc;
        /**
         * 1 once received.
         */
        private int status;
        /**
         * Local only: an expanded row shows its description.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getDesc() {
            return desc;
        }

        public int getStatus() {
            return status;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
