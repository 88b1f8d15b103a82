/*
 * getItemOffsets reserves thickness pixels under each item except the last, and onDraw paints a
 * rectangle into exactly that gap for each attached child, so both must agree on which positions
 * get a line.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 纵向列表的分隔线：每项下方画一条 thickness 高的色线，左右留出 leftPadding/rightPadding，最后一项不画
 */
abstract class ColorDividerItemDecoration(
    context: Context,
    color: Int,
    private val thickness: Int,
    private val leftPadding: Int,
    private val rightPadding: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Unbound views (NO_POSITION) get no space. Example: with 5 items, positions 0 to 3 get
        // the gap and 4 does not.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) outRect.bottom = thickness
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + leftPadding
        val right = parent.width - parent.paddingRight - rightPadding
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            // Adding translationY keeps the line under the item while it animates.
            val top = child.bottom + child.translationY.toInt()
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + thickness).toFloat(), paint)
        }
    }
}
