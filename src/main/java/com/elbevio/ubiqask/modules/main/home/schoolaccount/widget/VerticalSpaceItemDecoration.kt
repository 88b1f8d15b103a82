/*
 * A RecyclerView divider that reuses DividerItemDecoration but draws its own horizontal line under
 * each child except the adapter's last item. A drawable passed in replaces the parent's default
 * one. The line spans the list's inner width and sits just below each child's bottom margin,
 * whatever orientation is passed.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class VerticalSpaceItemDecoration(
    context: Context,
    orientation: Int,
    private val dividerDrawable: Drawable? = null
) : DividerItemDecoration(context, orientation) {

    /**
     * A null argument keeps the drawable the parent class set up.
     */
    init {
        dividerDrawable?.let {
            setDrawable(it)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Draws nothing when no drawable is available.
        val dividerDrawable = this.drawable ?: return

        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // A view without an adapter position gets -1. If there is no adapter, itemCount is 0,
            // so that -1 also matches the skip check below.
            val childPosition = parent.getChildAdapterPosition(child)

            // 跳过最后一个元素，不在最后一个元素后面添加分割线
            val adapterItemCount = parent.adapter?.itemCount ?: 0
            if (childPosition == adapterItemCount - 1) {
                continue
            }

            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line's height is the drawable's intrinsic height, starting at the child's bottom
            // plus its bottom margin.
            val dividerTop = child.bottom + params.bottomMargin
            val dividerBottom = dividerTop + dividerDrawable.intrinsicHeight

            dividerDrawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            dividerDrawable.draw(c)
        }
    }

}
