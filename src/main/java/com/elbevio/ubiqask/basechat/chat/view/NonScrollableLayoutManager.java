/*
 * A vertical LinearLayoutManager that reports no vertical scrolling until setScroll(true); because
 * canScrollVertically returns the flag, RecyclerView ignores vertical drags and flings while it is
 * false.
 */
package com.elbevio.ubiqask.basechat.chat.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NonScrollableLayoutManager extends LinearLayoutManager {
    private boolean isScroll = false;

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    public NonScrollableLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return isScroll;
    }
}
