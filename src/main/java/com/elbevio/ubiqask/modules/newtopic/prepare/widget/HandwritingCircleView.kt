/*
 * Draws a single red-style handwritten loop inside the view's bounds, for marking a wrong answer.
 * onDraw passes an inset rectangle to pasteCircleSelection. pasteCircleSelection rebuilds one
 * shared Path on each draw and strokes it with a Paint made lazily on first use. The loop starts
 * at the bottom centre, runs up the left side, over the top and down the right side. It ends just
 * past its start, which leaves an overlap like a pen stroke.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * 手写风格的圈选框批改样式
 */
class HandwritingCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Made on first draw and reused for every later draw.
     */
    private var mLinePaint: Paint? = null
    private val roundRectPath = Path()

    //绘制区域的内边距
    private val offset = XesDensityUtils.dp2px(2.0f)

    private fun getLinePaint(): Paint {
        if (mLinePaint == null) {
            mLinePaint = Paint()
            mLinePaint!!.apply {
                color = -0x00aaab
                strokeWidth = 3f
                strokeCap = Paint.Cap.ROUND
                style = Paint.Style.STROKE
            }
        }
        return mLinePaint!!
    }

    fun getOffset(): Int = offset

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = this.width
        val height = this.height
        // Left and top are inset by offset, while right and bottom are width and height less twice
        // offset.
        pasteCircleSelection(
            canvas, Rect(
                0 + offset,
                0 + offset,
                width - offset * 2,
                height - offset * 2
            )
        )
    }


    private fun pasteCircleSelection(rootCanvas: Canvas, corLableByText: Rect) {
        // The shared path is cleared first, or each draw would add a second loop to the old one.
        roundRectPath.reset()
        val offset = XesDensityUtils.dp2px(0.0f)
        val left = corLableByText.left
        val right = corLableByText.right
        val top = corLableByText.top
        val bottom =
            if (height - corLableByText.bottom < XesDensityUtils.dp2px(16.0f)) {
                corLableByText.bottom - offset + offset
            } else {
                corLableByText.bottom - offset
            }
        val centerX = (left + right) / 2
        val centerY = (top + bottom) / 2
        val rectWidth = corLableByText.right - corLableByText.left

        roundRectPath.moveTo(centerX.toFloat(), bottom.toFloat())
        roundRectPath.quadTo(
            left.toFloat(),
            bottom.toFloat(),
            left.toFloat(),
            centerY.toFloat()
        )


        // A rectangle wider than 200px gets three curves along the top that pass through points
        // one fifth and four fifths across. Example: left 4, right 304 gives x 64 and 244.
        // Narrower ones get a single cubic curve.
        if (rectWidth > 200) {
            roundRectPath.quadTo(
                left.toFloat(),
                top.toFloat(),
                (right.toFloat() - 4f * (rectWidth.toFloat() / 5f)),
                (top - offset).toFloat()
            )
            roundRectPath.quadTo(
                centerX.toFloat(),
                (top - offset * 2).toFloat(),
                (right.toFloat() - 1f * (rectWidth.toFloat() / 5f)),
                (top - offset).toFloat()
            )
            roundRectPath.quadTo(
                right.toFloat(),
                top.toFloat(),
                right.toFloat(),
                centerY.toFloat()
            )
        } else {
            roundRectPath.cubicTo(
                left.toFloat(),
                (top - offset * 2).toFloat(),
                right.toFloat(),
                (top - offset * 2).toFloat(),
                right.toFloat(),
                centerY.toFloat()
            )
        }

        // The end lands 5px (width under 40px) or 10px right of the start point, so the stroke
        // overlaps its own beginning.
        val rightOffset = if (rectWidth < 40) 5 else 10
        roundRectPath.quadTo(
            right.toFloat(),
            bottom.toFloat(),
            (centerX + rightOffset).toFloat(),
            bottom.toFloat()
        )

        val measure = PathMeasure(roundRectPath, false)
        val stopD = measure.length
        val pathDst = Path()
        //截取完整路径后绘制
        measure.getSegment(0f, stopD, pathDst, true)
        rootCanvas.drawPath(pathDst, getLinePaint())
    }
}
