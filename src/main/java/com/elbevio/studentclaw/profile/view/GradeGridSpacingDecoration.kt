/*
 * Spacing for a grid whose group titles span the full row. Gaps between columns are shared so that
 * each column loses the same width, and the outer edges get nothing. Each item, titles included,
 * gets the same bottom gap.
 */
package com.elbevio.studentclaw.profile.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 年级网格间距（分组标题占满整行）：列与列之间留 [spacingPx] 且各列等宽，外侧不留白；每行下方留 [spacingPx]。
 * 占几列按 GridLayoutManager 的 span 计算。
 */
class GradeGridSpacingDecoration(
    private val spanCount: Int,
    private val spacingPx: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams as? GridLayoutManager.LayoutParams
        // When the layout params are not GridLayoutManager's, the column comes from the adapter
        // position modulo spanCount, and the span defaults to 1.
        val spanIndex = lp?.spanIndex ?: (parent.getChildAdapterPosition(view) % spanCount)
        val spanSize = lp?.spanSize ?: 1
        // Worked example with spanCount 2 and spacing 24: column 0 gets 0 and 12, column 1 gets 12
        // and 0, and a title with spanSize 2 at index 0 gets 0 and 0.
        outRect.left = spanIndex * spacingPx / spanCount
        outRect.right = spacingPx - (spanIndex + spanSize) * spacingPx / spanCount
        outRect.bottom = spacingPx
    }
}
