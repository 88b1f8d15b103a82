/*
 * RecyclerView decoration that pads every side of each item by half the spacing, so neighbouring
 * items end up a full spacing apart.
 */
package com.elbevio.ubiqask.modules.widget.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public LinearSpacingItemDecoration(Context context, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Integer division drops the remainder: a spacing of 5 gives 2 per side, so neighbours sit
        // 4 pixels apart.
        outRect.left = spacing / 2;
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;
        outRect.right = spacing / 2;
    }
}
