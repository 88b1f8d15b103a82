/*
 * Draws a filled, outlined quadrilateral over an image shown with centerCrop scaling. Its four
 * corners are given in the image's own pixel coordinates. setQuadranglePoints stores the points
 * and the source image size. That setter and onSizeChanged both call calculateTransformedPoints,
 * which maps the corners into view coordinates, and onDraw connects the mapped corners in the
 * order given. The colour and width setters only restyle the paints, and clear removes the shape
 * until new points are set.
 */
package com.elbevio.ubiqask.modules.aichat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.evrirex.lib.frameutils.screen.XesDensityUtils

class QuadrangleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#615DFF")
        strokeWidth = XesDensityUtils.dp2px(2f).toFloat()
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // Same RGB as the stroke colour, with a low alpha so the image stays visible under the
        // fill.
        color = Color.parseColor("#15615DFF")
    }

    private val path = Path()
    private var originalPoints: IntArray? = null
    private var originalWidth: Int = 0
    private var originalHeight: Int = 0
    /**
     * The four mapped corners as x,y pairs. Until the view and image both have nonzero sizes they
     * keep their previous values, which start as zeros.
     */
    private val transformedPoints = FloatArray(8)

    fun setQuadranglePoints(points: IntArray, imageWidth: Int, imageHeight: Int) {
        require(points.size == 8) { "Points array must have exactly 8 elements" }

        // The caller's array is stored itself, not a copy.
        originalPoints = points
        originalWidth = imageWidth
        originalHeight = imageHeight

        calculateTransformedPoints()
        invalidate()
    }

    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }

    fun setFillColor(color: Int) {
        fillPaint.color = color
        invalidate()
    }

    fun setStrokeWidth(widthDp: Float) {
        strokePaint.strokeWidth = XesDensityUtils.dp2px(widthDp).toFloat()
        invalidate()
    }

    /**
     * The mapping depends on the view size, so it is redone whenever the view is resized.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculateTransformedPoints()
    }

    /**
     * 根据ImageView的缩放类型计算实际显示坐标
     * 模拟ImageView的centerCrop行为
     */
    private fun calculateTransformedPoints() {
        val points = originalPoints ?: return

        if (width == 0 || height == 0 || originalWidth == 0 || originalHeight == 0) {
            return
        }

        // 计算缩放比例和偏移量
        val scaleX = width.toFloat() / originalWidth
        val scaleY = height.toFloat() / originalHeight

        // 使用centerCrop模式：统一缩放，然后居中
        val scale = maxOf(scaleX, scaleY)

        val scaledWidth = originalWidth * scale
        val scaledHeight = originalHeight * scale

        // Example: a 1000 x 1000 view and a 2000 x 1000 image give scaleX 0.5, scaleY 1, scale 1
        // and offsetX -500. A corner at (600, 200) maps to (100, 200), while one at x=300 maps to
        // -200 and is clamped to 0.
        val offsetX = (width - scaledWidth) / 2
        val offsetY = (height - scaledHeight) / 2

        // 转换坐标
        for (i in 0 until 4) {
            val x = points[i * 2].toFloat()
            val y = points[i * 2 + 1].toFloat()

            transformedPoints[i * 2] = x * scale + offsetX
            transformedPoints[i * 2 + 1] = y * scale + offsetY

            // 边界检查
            transformedPoints[i * 2] = transformedPoints[i * 2].coerceIn(0f, width.toFloat())
            // Corners that fall in the cropped-away area are pulled onto the view edge, so the
            // drawn shape can be flattened there.
            transformedPoints[i * 2 + 1] = transformedPoints[i * 2 + 1].coerceIn(0f, height.toFloat())
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        originalPoints?.let { points ->
            if (points.size != 8) return

            // 构建路径（使用转换后的坐标）
            path.reset()
            path.moveTo(transformedPoints[0], transformedPoints[1])
            path.lineTo(transformedPoints[2], transformedPoints[3])
            path.lineTo(transformedPoints[4], transformedPoints[5])
            path.lineTo(transformedPoints[6], transformedPoints[7])
            path.close()

            // 绘制填充和边框
            canvas.drawPath(path, fillPaint)
            canvas.drawPath(path, strokePaint)
        }
    }

    /**
     * With originalPoints null, onDraw skips drawing, and calculateTransformedPoints returns early
     * until new points arrive.
     */
    fun clear() {
        originalPoints = null
        originalWidth = 0
        originalHeight = 0
        invalidate()
    }
}
