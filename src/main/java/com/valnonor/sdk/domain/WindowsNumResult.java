/*
 * Holds a parsed response carrying three badge counts: system messages, welfare and rebate. The
 * counts sit in CBean under the top level's c field and are kept as strings.
 * FloatWindow.refreshMessageCount parses all three with Integer.parseInt and sums them for its
 * badge, so there each must be a decimal integer string.
 */
package com.valnonor.sdk.domain;

/**
 * 角标数量
 */
public class WindowsNumResult {

    private String a;
    private String b;
    private CBean c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public CBean getC() {
        return c;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setC(CBean c) {
        this.c = c;
    }

    /**
     * Count block. Counts that were never set read as null.
     */
    public static class CBean {

        private String systemMsgNum;
        private String welfareNum;
        private String rebateNum;

        public String getSystemMsgNum() {
            return systemMsgNum;
        }

        public String getWelfareNum() {
            return welfareNum;
        }

        public String getRebateNum() {
            return rebateNum;
        }

        public void setSystemMsgNum(String systemMsgNum) {
            this.systemMsgNum = systemMsgNum;
        }

        public void setWelfareNum(String welfareNum) {
            this.welfareNum = welfareNum;
        }

        public void setRebateNum(String rebateNum) {
            this.rebateNum = rebateNum;
        }
    }
}
