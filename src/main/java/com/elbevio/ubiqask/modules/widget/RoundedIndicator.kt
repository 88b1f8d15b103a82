/*
 * Single page dot drawn as a rounded bar whose length follows progress. At 0 it is a circle as
 * wide as the view's height, in the default colour. At 1 it stretches to twice that width in the
 * checked colour. It always stays centred horizontally.
 */
package com.elbevio.ubiqask.modules.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.garrora.smart.kit_cropper.util.DpUtil

/**
 * 圆角指示器
 */
class RoundedIndicator : View {
    private var progress = 0f
    var circleColorDefault = Color.parseColor("#d9d9d9")
    var circleColorChecked = Color.parseColor("#615DFF")
    var circleDia: Int = DpUtil.dp2px(6)
    private val paint = Paint().apply {
        isAntiAlias = true
        color = circleColorDefault
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * 设置滚动的距离进度(0,1)
     * 即（当前的page和上一个page或下一个page之间的滚动距离占page宽度的百分比
     */
    fun setProgress(value: Float) {
        this.progress = value
        // Values within 0.1 of either end snap to 0 or 1, so a nearly settled page draws exactly
        // as a dot or a full bar.
        if(this.progress <= 0.1f) {
            this.progress = 0f
        }
        if(this.progress >= 0.9f) {
            this.progress = 1f
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width <= 0 || height <= 0) return
        val halfDia = height / 2f
        // Example: height 18 and progress 0.5 give destWidth 27; in a 36-wide view, left is 4.5
        // and right is 31.5.
        val destWidth = height * (1 + progress)
        val left = (width - destWidth) / 2f
        val right = left + destWidth
        val bottom = height.toFloat()
        // Only exactly 0 uses the default colour; any partial stretch is already drawn in the
        // checked colour.
        if (progress == 0f) paint.color = circleColorDefault else paint.color = circleColorChecked
        canvas.drawRoundRect(left, 0f, right, bottom, halfDia, halfDia, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With these specs the default measuring gives a width of twice circleDia, which is room
        // for the full stretch at progress 1.
        val spec1 = MeasureSpec.makeMeasureSpec(circleDia * 2, MeasureSpec.AT_MOST)
        val spec2 = MeasureSpec.makeMeasureSpec(circleDia, MeasureSpec.EXACTLY)
        super.onMeasure(spec1, spec2)
    }
}
