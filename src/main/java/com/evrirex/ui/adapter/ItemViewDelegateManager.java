/*
 * Maps view-type keys to delegates and, for a given item, takes the first delegate, in ascending
 * key order, whose isShowView accepts it. getItemViewType and convert use the same scan, so for
 * the same item and position they pick the same delegate. convert calls that delegate's initView
 * and then its convert. An item that no delegate accepts throws IllegalArgumentException.
 */
package com.evrirex.ui.adapter;

import androidx.collection.SparseArrayCompat;

/**
 * Keeps the item delegates of a multi-type adapter by view type and picks the one that shows an
 * item.
 */
public class ItemViewDelegateManager<T> {
    private final SparseArrayCompat<RItemViewInterface<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(RItemViewInterface<T> delegate) {
        if (delegate != null) {
            // The automatic key is the current count: with delegates at 0 and 1, the next one gets
            // 2. A null delegate is skipped.
            delegates.put(delegates.size(), delegate);
        }
        return this;
    }

    public ItemViewDelegateManager<T> addDelegate(int viewType, RItemViewInterface<T> delegate) {
        // A second delegate for the same explicit type throws instead of replacing the first.
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("An RItemViewInterface is already registered for the viewType = " + viewType);
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public int getItemViewType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isShowView(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No RItemViewInterface added that matches position=" + position + " in data source");
    }

    public void convert(ViewHolder holder, T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            RItemViewInterface<T> delegate = delegates.valueAt(i);
            if (delegate.isShowView(item, position)) {
                delegate.initView(holder, position);
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No RItemViewInterface added that matches position=" + position + " in data source");
    }

    /**
     * Returns null for a type that was never registered.
     */
    public RItemViewInterface<T> getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }
}
