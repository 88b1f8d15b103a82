/*
 * ListView adapter whose rows are built and filled by AdapterItemInterface objects that a subclass
 * creates per type. Each new row view keeps its item object as its tag, so a recycled view reuses
 * it and only updateViews runs again. Item types are arbitrary objects that getItemViewType turns
 * into small ints in order of first appearance.
 */
package com.evrirex.ui.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

public abstract class CommonAdapter<T> extends XesBuryBaseAdapter<T> {
    private LayoutInflater mInflater;
    private int mViewTypeCount;
    private Object mType;
    /**
     * Maps assigned int ids to type objects; indexOfValue compares by identity, so equal but
     * distinct type objects get different ids.
     */
    private SparseArray<Object> mTypeArray = new SparseArray<Object>();
    private Object mTagObject;

    public Object getmTagObject() {
        return mTagObject;
    }

    public void setmTagObject(Object mTagObject) {
        this.mTagObject = mTagObject;
    }

    protected CommonAdapter(List<T> dataList) {
        this(dataList, 1);
    }

    /**
     * viewTypeCount must be at least the number of distinct type objects, since ids count up from
     * 0.
     */
    protected CommonAdapter(List<T> list, int viewTypeCount) {
        super(null, list);
        mViewTypeCount = viewTypeCount;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    public void updateData(List<T> dataList) {
        this.list = dataList;
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    public void updataSingleRow(ListView listView, T object) {
        if (listView != null) {
            int start = listView.getFirstVisiblePosition();
            int end = listView.getLastVisiblePosition();
            // Children are indexed from the first visible row: with rows 5 to 9 visible, position
            // 7 is child 2, which is rebound in place; object must not be null.
            for (int i = start; i <= end; i++) {
                T obj = (T) listView.getItemAtPosition(i);
                if (object.equals(obj)) {
                    View view = listView.getChildAt(i - start);
                    getView(i, view, listView);
                }

            }
        }

    }

    public List<T> getDataList() {
        return list;
    }

    /**
     * The default type is null for every item, so all rows share id 0.
     */
    public Object getItemViewType(T t) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size() > position) {
            mType = getItemViewType(list.get(position));
            return getIntType(mType);
        }
        return 0;
    }

    /**
     * 获取int的type
     */
    private int getIntType(Object type) {
        // Example: items typed A, B, A get ids 0, 1, 0, each new id being the array size when the
        // type is first seen.
        int mtype = mTypeArray.indexOfValue(type);
        if (mtype == -1) {
            mtype = mTypeArray.size();
            mTypeArray.put(mtype, type);
        }
        return mtype;
    }


    @Override
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        AdapterItemInterface<T> itemView;
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        if (convertView == null) {
            // Uses mType, the type last computed by getItemViewType, so that call must come for
            // this position before getView.
            itemView = getItemView(mType);
            rootView = mInflater.inflate(itemView.getLayoutResId(), parent, false);

            rootView.setTag(itemView);
            itemView.initViews(rootView);
            itemView.bindListener();
        } else {
            rootView = convertView;
            itemView = (AdapterItemInterface<T>) rootView.getTag();
        }
        // Binding is skipped when the list is null or too short, leaving the row's old content.
        if (list != null && list.size() > position) {
            itemView.updateViews(list.get(position), position, mTagObject);
        }

        super.getView(position, rootView, parent);
        return rootView;
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions themselves, so they shift when items move.
        return i;
    }

    /**
     * child需要实现的方法，通过不同的type实例对应的Item对象
     *
     * @param type item类型
     * @return 实例化出来的Item对象
     */
    public abstract AdapterItemInterface<T> getItemView(Object type);

    @Override
    public void itemBuryShow(int position) {

    }
}
