/*
 * Badge counts reply: under c it carries integer counts of coupons, gifts and news, each left at
 * zero when the reply omits that key.
 */
package com.valnonor.sdk.domain;

/**
 * 返利角标数量
 */
public class RebateNumResult {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private int couponCount;
        private int giftCount;
        private int newsCount;

        public int getCouponCount() {
            return couponCount;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public int getNewsCount() {
            return newsCount;
        }
    }
}
