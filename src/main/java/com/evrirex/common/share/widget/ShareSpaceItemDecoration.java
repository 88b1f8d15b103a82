/*
 * Adds a fixed horizontal gap before the first item and after the last item of a RecyclerView,
 * leaving inner items without extra offset.
 */
package com.evrirex.common.share.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ShareSpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * A pixel value, written as-is to outRect's left or right side.
     */
    private int horizontalMargin;

    public ShareSpaceItemDecoration(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //设置边距
        int position = parent.getChildAdapterPosition(view);
        // With a single item it is both first and last, so both margins are applied.
        int end = state.getItemCount() - 1;
        // outRect is written only for the edge positions, so the middle items keep the zero
        // offsets RecyclerView passes in.
        if (position == 0) {
            outRect.left = horizontalMargin;
        }
        if (position == end) {
            outRect.right = horizontalMargin;
        }
    }
}
