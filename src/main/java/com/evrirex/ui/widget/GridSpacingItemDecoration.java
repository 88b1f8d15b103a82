/*
 * Offsets each grid cell so that columns are separated by equal horizontal gaps and rows by a
 * vertical gap, with the same spacing optionally added around the outer edges.
 */
package com.evrirex.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int horSpacing;
    private int verSpacing;
    private boolean includeEdge;


    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing, includeEdge);
    }

    public GridSpacingItemDecoration(int spanCount, int horSpacing, int verSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horSpacing = horSpacing;
        this.verSpacing = verSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Column is position modulo spanCount, which matches a layout where every item takes
        // exactly one span.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Left and right shares are split so that neighbouring cells add up to one full gap;
            // e.g. spanCount 3 and spacing 30 give left/right 30/10, 20/20 and 10/30 across the
            // columns. Integer division can drop a pixel.
            outRect.left = horSpacing - column * horSpacing / spanCount; // horSpacing - column * ((1f / spanCount) * horSpacing)
            outRect.right = (column + 1) * horSpacing / spanCount; // (column + 1) * ((1f / spanCount) * horSpacing)

            if (position < spanCount) { // top edge
                outRect.top = verSpacing;
            }

            outRect.bottom = verSpacing; // item bottom
        } else {
            // Without edges the outer sides get 0: spanCount 3 and spacing 30 give 0/20, 10/10 and
            // 20/0, and only rows after the first get a top gap.
            outRect.left = column * horSpacing / spanCount; // column * ((1f / spanCount) * horSpacing)
            outRect.right = horSpacing - (column + 1) * horSpacing / spanCount; // horSpacing - (column + 1) * ((1f / spanCount) * horSpacing)

            if (position >= spanCount) {
                outRect.top = verSpacing; // item top
            }
        }

    }
}
