package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 均分列宽的网格，行与行之间留 rowSpace 像素
 */
class SpreadGridLayoutManager(context: Context, spanCount: Int, private val rowSpace: Int) :
    GridLayoutManager(context, spanCount) {

    private val rowDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position >= spanCount) outRect.top = rowSpace
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.removeItemDecoration(rowDecoration)
        view.addItemDecoration(rowDecoration)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeItemDecoration(rowDecoration)
        super.onDetachedFromWindow(view, recycler)
    }
}
