package com.elbevio.ubiqask.modules.feature.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps topSpaceHeight of free space next to the list's first item, so a panel or keyboard at the
 * bottom does not cover the newest entry. name tells decorations of different owners apart.
 */
class TopSpacingDecoration(val topSpaceHeight: Int, val name: String? = null) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) != 0) {
            return
        }
        val lm = parent.layoutManager
        // A reversed list shows position 0 at the bottom, so the space goes below it.
        if (lm is LinearLayoutManager && lm.reverseLayout) {
            outRect.bottom = topSpaceHeight
        } else {
            outRect.top = topSpaceHeight
        }
    }
}
