/*
 * Adapts a List to BaseAdapter: a null list counts as empty, getItem indexes the list directly,
 * and the row position doubles as the item id. Subclasses still supply getView.
 */
package com.evrirex.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a list; subclasses build the rows.
 */
public abstract class XsBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> list;

    public XsBaseAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
