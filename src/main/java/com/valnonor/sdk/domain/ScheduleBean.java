package com.valnonor.sdk.domain;

/**
 * One row of the server schedule: two entries side by side, the second may be null.
 */
public class ScheduleBean {

    private final ScheduleResult.DataBean left;
    private final ScheduleResult.DataBean right;

    public ScheduleBean(ScheduleResult.DataBean left, ScheduleResult.DataBean right) {
        this.left = left;
        this.right = right;
    }

    public ScheduleResult.DataBean getLeft() {
        return left;
    }

    public ScheduleResult.DataBean getRight() {
        return right;
    }
}
