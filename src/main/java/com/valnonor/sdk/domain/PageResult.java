package com.valnonor.sdk.domain;

import java.util.List;

/**
 * One page of a list: its rows, the page number and the last page.
 */
public class PageResult<T> {

    private List<T> data;
    private int current_page;
    private int last_page;

    public List<T> getData() {
        return data;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }
}
