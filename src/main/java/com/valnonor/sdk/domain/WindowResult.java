/*
 * Holds a parsed window response as nested plain data with no behaviour of its own. The top level
 * keeps two strings and a CData, and CData groups an app_url string, a list of QuickNavData
 * entries, one QuickpayInfoData and one UinfoData. Each class only stores values through its
 * setters and hands them back through its getters, so any field left unset reads as null, or as 0
 * for the int isQuickPay. List getters return the stored list itself, not a copy.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * WindowResult
 */
public class WindowResult {

    private String a;
    private String b;
    private CData c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public CData getC() {
        return c;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setC(CData c) {
        this.c = c;
    }

    /**
     * Container for the window payload. Its four fields are independent, and any of them is null
     * when its setter was never called, so readers must check each one before use.
     */
    public static class CData {

        private String app_url;
        /**
         * Navigation entries in whatever order the list was given, since nothing here sorts or
         * filters them.
         */
        private List<QuickNavData> quickNav;
        private QuickpayInfoData quickpayInfo;
        private UinfoData uinfo;

        public String getApp_url() {
            return app_url;
        }

        public List<QuickNavData> getQuickNav() {
            return quickNav;
        }

        public QuickpayInfoData getQuickpayInfo() {
            return quickpayInfo;
        }

        public UinfoData getUinfo() {
            return uinfo;
        }

        public void setApp_url(String app_url) {
            this.app_url = app_url;
        }

        public void setQuickNav(List<QuickNavData> quickNav) {
            this.quickNav = quickNav;
        }

        public void setQuickpayInfo(QuickpayInfoData quickpayInfo) {
            this.quickpayInfo = quickpayInfo;
        }

        public void setUinfo(UinfoData uinfo) {
            this.uinfo = uinfo;
        }

        /**
         * One navigation entry made of three strings: a background image reference, a description
         * and a title.
         */
        public static class QuickNavData {

            private String bgImg;
            private String desc;
            private String title;

            public String getBgImg() {
                return bgImg;
            }

            public String getDesc() {
                return desc;
            }

            public String getTitle() {
                return title;
            }

            public void setBgImg(String bgImg) {
                this.bgImg = bgImg;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Quick-pay settings. isQuickPay is an int while quickPayMoney is kept as a String, so any
         * arithmetic on the amount needs the caller to parse it first.
         */
        public static class QuickpayInfoData {

            /**
             * Raw string list. getConfig returns this same list, so edits made through it change
             * this object.
             */
            private List<String> config;
            private String desc;
            private int isQuickPay;
            private String quickPayMoney;

            public List<String> getConfig() {
                return config;
            }

            public String getDesc() {
                return desc;
            }

            public int getIsQuickPay() {
                return isQuickPay;
            }

            public String getQuickPayMoney() {
                return quickPayMoney;
            }

            public void setConfig(List<String> config) {
                this.config = config;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setIsQuickPay(int isQuickPay) {
                this.isQuickPay = isQuickPay;
            }

            public void setQuickPayMoney(String quickPayMoney) {
                this.quickPayMoney = quickPayMoney;
            }
        }

        /**
         * User info block made only of string fields. idCard and id_card are two separate fields
         * with separate accessors, and setting one never updates the other.
         */
        public static class UinfoData {

            private String avatar;
            private String idCard ;
            private String id_card;
            private String isMobile;
            private String mobile;
            private String newMsg;
            private String nicename;
            private String omitMobile;
            private String realName;

            public String getAvatar() {
                return avatar;
            }

            public String getIdCard() {
                return idCard;
            }

            public String getId_card() {
                return id_card;
            }

            public String getIsMobile() {
                return isMobile;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNewMsg() {
                return newMsg;
            }

            public String getNicename() {
                return nicename;
            }

            public String getOmitMobile() {
                return omitMobile;
            }

            public String getRealName() {
                return realName;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public void setId_card(String id_card) {
                this.id_card = id_card;
            }

            public void setIsMobile(String isMobile) {
                this.isMobile = isMobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setNewMsg(String newMsg) {
                this.newMsg = newMsg;
            }

            public void setNicename(String nicename) {
                this.nicename = nicename;
            }

            public void setOmitMobile(String omitMobile) {
                this.omitMobile = omitMobile;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }
        }
    }
}
