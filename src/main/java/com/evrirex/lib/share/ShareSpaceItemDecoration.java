package com.evrirex.lib.share;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ShareSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalMargin;

    public ShareSpaceItemDecoration(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // This can be NO_POSITION (-1) while items animate, in which case neither margin is
        // applied.
        int itemPosition = parent.getChildAdapterPosition(view);
        // Uses the state's count rather than the adapter's, so the last item is the last one in
        // the current layout pass.
        int count = state.getItemCount();//总数量
        // When there is only one item, it is both first and last, so it gets both margins.
        if (itemPosition == 0) {
            // 第一项
            outRect.left = horizontalMargin;
        }
        if (itemPosition == (count - 1)) {
            // 最后一项
            outRect.right = horizontalMargin;
        }
    }
}
