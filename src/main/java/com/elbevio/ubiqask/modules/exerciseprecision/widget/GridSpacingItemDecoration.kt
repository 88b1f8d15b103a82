package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val spacing: Int, private val adapter: RecyclerView.Adapter<*>?) : RecyclerView.ItemDecoration() {


    /**
     * Only view type 3 gets horizontal offsets. With a spacing of 20 and 2 spans, column 0 gets
     * left 20 and right 10, and the last column gets left 10 and right 20.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemType = adapter?.getItemViewType(position)
        if (itemType == 3) { // 判断是否是需要设置 spacing 的 item
            val layoutManager = parent.layoutManager
            val gridLayoutManager: GridLayoutManager? = if (layoutManager is GridLayoutManager) {
                layoutManager
            } else {
                null
            }
            // Returns early if the layout manager is not a GridLayoutManager, so no offsets are
            // applied.
            val spanCount = gridLayoutManager?.spanCount ?: return
            // The column comes from the span index reported by the layout manager's span size
            // lookup, so full-width items before the block do not shift its columns.
            val column: Int = gridLayoutManager?.spanSizeLookup?.getSpanIndex(position, spanCount) ?: return
            outRect.left = if (column == 0) spacing else spacing / 2
            outRect.right = if (column == spanCount - 1) spacing else spacing / 2
        }
    }
}
