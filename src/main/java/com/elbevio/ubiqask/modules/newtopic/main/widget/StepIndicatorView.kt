/*
 * Draws totalSteps rounded bars in a single row, filling the first currentStep of them with the
 * highlight colour and the rest with the default colour. setStepInfo and setTheme change the count
 * or the colours and then redraw. Until setStepInfo is called, the view shows 10 steps with 5
 * highlighted.
 */
package com.elbevio.ubiqask.modules.newtopic.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.utils.getThemeColor

/**
 * 描述：xx/xx 关卡view
 */
class StepIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 默认色条paint
    private val defaultPaint: Paint = Paint().apply {
        color = context.getThemeColor(R.attr.themeProgressXiaozhiColor)
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    // 进度色条paint
    private val highlightPaint: Paint = Paint().apply {
        color = context.getThemeColor(R.attr.themeProgressSelectedXiaozhiColor)
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    // 条数、当前步数
    private var totalSteps = 10
    private var currentStep = 5

    private val lineHeight = dpToPx(4f)     // 色条高度
    private val lineSpacing = dpToPx(8f)    // 色条间距
    private val cornerRadius = dpToPx(2f)   // 圆角

    fun setStepInfo(totalSteps: Int, currentStep: Int) {
        this.totalSteps = totalSteps
        this.currentStep = currentStep
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // For example, at width 300px and density 2, spacing is 16px, so the total gap is 16*9 =
        // 144 and each bar is (300-144)/10 = 15.6px wide.
        val totalSpacingWidth = lineSpacing * (totalSteps - 1)
        val availableWidth = width - totalSpacingWidth
        val lineWidth = availableWidth / totalSteps

        var currentX = 0f

        for (i in 0 until totalSteps) {
            // Steps are counted from 1, so currentStep 5 highlights indices 0 to 4.
            val paint = if (i < currentStep) highlightPaint else defaultPaint
            val top = (height - lineHeight) / 2
            val bottom = top + lineHeight

            canvas.drawRoundRect(
                currentX,
                top,
                currentX + lineWidth,
                bottom,
                cornerRadius,
                cornerRadius,
                paint
            )

            currentX += lineWidth + lineSpacing
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is ignored and the view is always exactly one bar tall, so top in onDraw
        // works out to 0.
        val desiredHeight = lineHeight.toInt()
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, desiredHeight)
    }

    private fun dpToPx(dp: Float): Float {
        val density = context.resources.displayMetrics.density
        return dp * density
    }

    /**** 主题色 ****/
    fun setTheme() {
        // Reads the theme attributes again so the bars follow a theme switch.
        defaultPaint.color = context.getThemeColor(R.attr.themeProgressXiaozhiColor)
        highlightPaint.color = context.getThemeColor(R.attr.themeProgressSelectedXiaozhiColor)

        invalidate()
    }
}
