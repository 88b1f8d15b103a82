/*
 * RecyclerView decoration that leaves a fixed gap to the right of each item, separating items laid
 * out in a row.
 */
package com.elbevio.ubiqask.modules.widget.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    /**
     * The context is unused; spacing is applied as given, in pixels.
     */
    public LinearItemDecoration(Context context, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the right edge is set, so the last item also gets the gap.
        outRect.right = this.spacing;
    }
}
