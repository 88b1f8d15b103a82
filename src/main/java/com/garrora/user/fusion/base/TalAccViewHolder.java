/*
 * Keeps each row's child views so a lookup by id searches the row's view tree at most once.
 * getView fills a per-holder cache on first use, and setText builds on it and returns the holder
 * so calls can be chained.
 */
package com.garrora.user.fusion.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that finds child views by id once and keeps them.
 */
public class TalAccViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public TalAccViewHolder(@NonNull View itemView) {
        super(itemView);
        convertView = itemView;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // SparseArray.get gives null both for an id never asked for and for one whose lookup found
        // nothing, so an id missing from the row is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public TalAccViewHolder setText(int viewId, CharSequence text) {
        // The id must name a TextView in this row; if it is absent, the null view makes setText
        // throw.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
