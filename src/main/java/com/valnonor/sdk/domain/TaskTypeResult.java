/*
 * Welfare task type reply: two strings a and b and a list c, each entry a type and a title as
 * strings; c stays null when the reply lacks it.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 福利任务类型
 */
public class TaskTypeResult {

    private String a;
    private String b;
    private List<CData> c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public List<CData> getC() {
        return c;
    }

    public static class CData {

        private String type;
        private String title;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
