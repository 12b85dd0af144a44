/*
 * Holds a parsed welfare response as plain mutable data. The top level carries two strings and a
 * CBean. The CBean carries a key, a title, welfare text and a list of TaskListBean entries, and
 * each entry carries its own texts plus an int status and log_id. Only getBtnText computes
 * anything: it turns an entry's status into one of three button labels, and every other member
 * just stores or returns a field.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * Welfare data model.
 */
public class WelfareResult {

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
     * Nested payload of the response. getTaskList returns the stored list itself rather than a
     * copy, so changes made through it are seen by this object; the list is null until setTaskList
     * is called.
     */
    public static class CBean {

        private String key;
        private String title;
        private String welfare;
        private List<TaskListBean> taskList;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getWelfare() {
            return welfare;
        }

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWelfare(String welfare) {
            this.welfare = welfare;
        }

        public void setTaskList(List<TaskListBean> taskList) {
            this.taskList = taskList;
        }

        /**
         * One task row. status and log_id are primitive ints, so an entry whose status was never
         * set reads as 0, which getBtnText shows as in progress.
         */
        public static class TaskListBean {

            private String name;
            private String subTit;
            private String desc;
            private String welfare;
            private int status;
            private int log_id;

            public String getName() {
                return name;
            }

            public String getSubTit() {
                return subTit;
            }

            public String getDesc() {
                return desc;
            }

            public String getWelfare() {
                return welfare;
            }

            public int getStatus() {
                return status;
            }

            public int getLog_id() {
                return log_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubTit(String subTit) {
                this.subTit = subTit;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setWelfare(String welfare) {
                this.welfare = welfare;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setLog_id(int log_id) {
                this.log_id = log_id;
            }

            /**
             * Maps status to a label. 0 gives "进行中" (in progress) and 1 gives "领取" (claim). Every
             * other value, for example 2 or -1, falls through to "已领取" (claimed).
             */
            public String getBtnText() {
                if (status == 0) {
                    return "进行中";
                } else if (status == 1) {
                    return "领取";
                }
                return "已领取";
            }

        }
    }
}
