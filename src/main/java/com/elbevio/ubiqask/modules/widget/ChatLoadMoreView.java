/*
 * Supplies the load-more footer views for a BaseLoadMoreView-based adapter. getRootView inflates
 * one layout that holds a view for each state (loading, complete, end and fail), and each getter
 * finds its view by id in the holder. Unlike CustomLoadMoreView, the end view's label is set to a
 * different string resource.
 */
package com.elbevio.ubiqask.modules.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ChatLoadMoreView extends BaseLoadMoreView {

    @Override
    public View getRootView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_loading_view);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_complete_view);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        // The text is set again on every call, and only when the first child is a TextView; an
        // empty container is returned unchanged.
        ViewGroup parent = holder.findView(R.id.load_more_load_end_view);
        if (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.setText(R.string.brvah_load_end2);
            }
        }
        return parent;
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_fail_view);
    }
}
