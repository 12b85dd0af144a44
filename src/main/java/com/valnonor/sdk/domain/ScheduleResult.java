/*
 * One page of the server opening schedule on PageResult, each row a name and a time string.
 */
package com.valnonor.sdk.domain;

/**
 * 开服表
 */
public class ScheduleResult extends PageResult<ScheduleResult.DataBean> {

    public static class DataBean {

        private String name;
        private String time;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }
    }
}
