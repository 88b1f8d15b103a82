package com.elbevio.ubiqask.modules.main.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Only spanIndex drives the offsets, so gaps sit between spans; the gap along the scroll axis is not set here.
 */
class StaggeredGridSpacingDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean, private val orientation: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val layoutParams = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        // Falls back to span 0 when the view's params are not staggered-grid params, giving
        // first-column offsets.
        val spanIndex = layoutParams?.spanIndex ?: 0

        // Items in one span always get the same cross-axis insets, whatever their adapter
        // position.
        if (orientation == StaggeredGridLayoutManager.HORIZONTAL) {
            handleHorizontalLayout(outRect, spanIndex)
        } else {
            handleVerticalLayout(outRect, spanIndex)
        }
    }

    /**
     * 处理纵向布局的间距（左右间距）
     */
    private fun handleVerticalLayout(outRect: Rect, spanIndex: Int) {
        // 左右间距平均分配
        if (includeEdge) {
            // 包含边缘间距
            outRect.left = spacing - spanIndex * spacing / spanCount
            outRect.right = (spanIndex + 1) * spacing / spanCount
        } else {
            // 不包含边缘间距
            outRect.left = spanIndex * spacing / spanCount
            outRect.right = spacing - (spanIndex + 1) * spacing / spanCount
        }
    }

    /**
     * 处理横向布局的间距（上下间距）
     */
    private fun handleHorizontalLayout(outRect: Rect, spanIndex: Int) {
        if (includeEdge) {
            // 包含边缘间距
            outRect.top = spacing - spanIndex * spacing / spanCount
            outRect.bottom = (spanIndex + 1) * spacing / spanCount
        } else {
            // 不包含边缘间距
            outRect.top = spanIndex * spacing / spanCount
            outRect.bottom = spacing - (spanIndex + 1) * spacing / spanCount
        }
    }

    /**
     * 判断是否是第一行/第一列
     */
    private fun isFirstRowOrColumn(position: Int): Boolean {
        return position < spanCount
    }
}
