/*
 * One page of news items with its own paging fields, current and pageCount, instead of
 * PageResult's current_page and last_page. Each item holds a title, a url and a time, all strings.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 资讯列表（活动、福利、攻略）
 */
public class StrategyResult {

    private List<ListBean> list;
    private int current;
    private int pageCount;

    public List<ListBean> getList() {
        return list;
    }

    public int getCurrent() {
        return current;
    }

    public int getPageCount() {
        return pageCount;
    }

    public static class ListBean {

        private String title;
        private String url;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getTime() {
            return time;
        }
    }
}
