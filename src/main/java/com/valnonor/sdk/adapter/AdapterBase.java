/*
 * The base for the SDK's list adapters. It keeps the rows in its own list, inflates the row layout
 * named by the subclass, and calls the subclass's bindView for each row shown. Row and child click
 * listeners are set again on every getView, so a recycled row reports its current position.
 * Load-more is a small state machine: reaching the list's end moves READY to LOADING and calls the
 * listener once. The caller then calls loadMoreComplete or loadMoreFail to allow the next request,
 * or loadMoreEnd to stop.
 */
package com.valnonor.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter: rows from a layout found by name, row and child clicks, and load-more when the
 * list is scrolled to its end.
 */
public abstract class AdapterBase<T> extends BaseAdapter {

    /**
     * onScroll asks for a page only in LOAD_READY, so repeated scroll events while a page is
     * loading do not ask again.
     */
    private static final int LOAD_READY = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_END = 2;

    private final String layoutName;
    /**
     * setData and addData copy elements into this list, so later changes to the caller's list do
     * not show until it is passed in again.
     */
    private final List<T> data = new ArrayList<>();
    private String[] childClickIds = new String[0];
    private OnItemChildClickListener childClickListener;
    private OnItemClickListener itemClickListener;
    private LoadMoreListener loadMoreListener;
    private int loadState = LOAD_READY;

    public AdapterBase(String layoutName) {
        this.layoutName = layoutName;
    }

    /**
     * Fills the row's views from its item.
     */
    protected abstract void bindView(View row, T item, int position);

    /**
     * Replaces the rows; null clears them.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids change whenever rows are replaced or inserted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row still holding another item's values, so
        // bindView must set every text and visibility it uses.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(MResource.getLayoutId(parent.getContext(), layoutName), parent, false);
        }
        bindView(convertView, getItem(position), position);
        // Set on each bind so the captured position matches the item now in this row.
        if (itemClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(AdapterBase.this, v, position);
                }
            });
        }
        // Ids missing from the layout are skipped, and child listeners are set only once both the
        // ids and a listener have been given.
        for (String idName : childClickIds) {
            View child = findView(convertView, idName);
            if (child != null && childClickListener != null) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childClickListener.onItemClick(AdapterBase.this, v, position);
                    }
                });
            }
        }
        return convertView;
    }

    protected <V extends View> V findView(View row, String idName) {
        return row.findViewById(MResource.getViewId(row.getContext(), idName));
    }

    protected void setText(View row, String idName, CharSequence text) {
        ((TextView) findView(row, idName)).setText(text);
    }

    /**
     * Rows already on screen keep their old listeners until getView binds them again.
     */
    public void setChildClickIds(String... idNames) {
        childClickIds = idNames;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Asks for the next page once the last row shows, until loadMoreEnd.
     */
    public void setLoadMoreListener(ListView listView, LoadMoreListener listener) {
        loadMoreListener = listener;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 10 rows, first visible 6 and 4 visible, 6 + 4 >= 10, so a page is
                // asked for. totalItemCount > 0 keeps an empty list from asking.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && loadState == LOAD_READY) {
                    // Set before the call, so scroll events that arrive while the listener runs
                    // find LOADING and do nothing.
                    loadState = LOAD_LOADING;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void loadMoreComplete() {
        loadState = LOAD_READY;
    }

    public void loadMoreEnd() {
        // From LOAD_END only loadMoreComplete or loadMoreFail makes requests possible again;
        // setData does not reset the state.
        loadState = LOAD_END;
    }

    /**
     * The page can be asked for again.
     */
    public void loadMoreFail() {
        loadState = LOAD_READY;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * A click on a child view of a row.
     */
    public interface OnItemChildClickListener {
        void onItemClick(AdapterBase adapter, View v, int position);
    }

    /**
     * A click on a whole row.
     */
    public interface OnItemClickListener {
        void onItemClick(AdapterBase adapter, View v, int position);
    }
}
