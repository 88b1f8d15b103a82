/*
 * Image view that draws its picture inside a rounded rectangle with a white border, and in
 * single-image mode takes its height from the picture's aspect ratio. Padding of twice the border
 * width on every side reserves room for the frame. onDraw clips the image to a rounded rectangle
 * inside that padding, draws it, and then strokes the border over the same shape. Turning
 * single-image mode on, or setting a new drawable while in that mode, requests a new layout so
 * that onMeasure can recompute the height.
 */
package com.elbevio.studentclaw.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import kotlin.math.roundToInt

class ClawRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The outer corner radius is 20 dp and the border is 2 dp; the clip radius used in onDraw is
     * 20 - 2 × 2 = 16 dp.
     */
    private val cornerRadiusPx = XesDensityUtils.dp2px(20f).toFloat()
    private val borderWidthPx = XesDensityUtils.dp2px(2f)
    /**
     * Caps only the image part of the height in single-image mode; the padding is added on top of
     * it.
     */
    private val singleImageMaxHeightPx = XesDensityUtils.dp2px(100f)

    private var isSingleImageMode = false
    private val contentRect = RectF()
    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0xFFFFFFFF.toInt()
        strokeWidth = borderWidthPx.toFloat()
    }

    init {
        scaleType = ScaleType.CENTER_CROP
        cropToPadding = true
        setPadding(
            borderWidthPx * 2,
            borderWidthPx * 2,
            borderWidthPx * 2,
            borderWidthPx * 2
        )
    }

    fun setSingleImageMode(enable: Boolean) {
        // Equal values return early, so no layout pass is requested.
        if (isSingleImageMode == enable) {
            return
        }
        isSingleImageMode = enable
        requestLayout()
        invalidate()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (isSingleImageMode) {
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!isSingleImageMode) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val drawable = drawable
        val availableWidth = View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // Falls back to normal measuring when the height cannot be derived: no drawable, no
        // intrinsic size (as with a color drawable), or no width to fit into.
        if (drawable == null || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0 || availableWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Example: 300 px of available width and a 1000 × 500 image give 150 px, which stays under
        // a 100 dp cap of 300 px at density 3; 24 px of vertical padding is then added.
        val targetHeight = availableWidth.toFloat() * drawable.intrinsicHeight / drawable.intrinsicWidth
        val constrainedHeight = targetHeight.coerceAtMost(singleImageMaxHeightPx.toFloat()) + paddingTop + paddingBottom
        // The width is the spec size as given, while resolveSize still makes the height honour the
        // parent's spec.
        setMeasuredDimension(
            View.MeasureSpec.getSize(widthMeasureSpec),
            resolveSize(constrainedHeight.roundToInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Strokes are centred on the path, so insetting by half the stroke width puts the border's
        // outer edge on the padding line.
        val inset = borderWidthPx / 2f
        contentRect.set(
            paddingLeft + inset,
            paddingTop + inset,
            width - paddingRight - inset,
            height - paddingBottom - inset
        )
        val contentRadius = (cornerRadiusPx - borderWidthPx * 2).coerceAtLeast(0f)
        clipPath.reset()
        clipPath.addRoundRect(contentRect, contentRadius, contentRadius, Path.Direction.CW)

        val saveCount = canvas.save()
        // The canvas is saved and restored around super.onDraw so that only the image is clipped;
        // the border drawn afterwards is not.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(saveCount)
        canvas.drawRoundRect(contentRect, contentRadius, contentRadius, borderPaint)
    }
}
