/*
 * Draws three dots centred in the view and lights them one after another in an endless loop. A
 * ValueAnimator is started when the view is attached and cancelled when it is detached. Its
 * integer value is copied into drawableActiveDotIndex only when it changes, so invalidate runs
 * once per step rather than once per frame. onDraw then makes every dot up to that index fully
 * opaque and hides the rest.
 */
package com.elbevio.ubiqask.modules.newtopic.main.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.evrirex.lib.log.Loger

/**
 * 描述：齐式动画点view
 */
class SequentialDotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 画笔
    private val dotPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    // 当前激活的点索引
    private var activeDotIndex = -1
    /**
     * Starts at -1 so that no dot is lit before the first animation update.
     */
    private var drawableActiveDotIndex = -1

    // 圆点半径
    private val dotRadius = 1.dpToPx()

    // 圆点间距
    private val dotSpacing = 4.dpToPx()

    // 圆点数量
    private val dotCount = 3

    // 动画
    private var animator: ValueAnimator? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 计算中心位置
        val centerY = height / 2f
        // dotSpacing is the distance between dot centres. For example, at width 100px and density
        // 2, spacing is 8px and startX is (100 - 2*8)/2 = 42, so the dots land at 42, 50 and 58.
        val startX = (width - (dotCount - 1) * dotSpacing) / 2f

        for (i in 0 until dotCount) {
            // The paint is shared by all dots, so alpha must be set again for each one.
            dotPaint.alpha = if (i <= drawableActiveDotIndex) 255 else 0 // 激活点亮, 未激活暗
            val centerX = i * dotSpacing + startX
            canvas.drawCircle(centerX, centerY, dotRadius, dotPaint)
        }
    }

    // 开始齐式动画
    private fun startAnimation() {
        // The values run from 0 to 3, and the whole cycle takes 2400ms. The value 3 lights all
        // dots, but ofInt reaches it only at the very end of a cycle.
        animator = ValueAnimator.ofInt(0, dotCount).apply {
            duration = (dotCount * 800).toLong() // 每个点耗时800ms
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                activeDotIndex = animation.animatedValue as Int
                if (activeDotIndex != preActiveDotIndex) {
                    drawableActiveDotIndex = activeDotIndex
                    invalidate()
                    preActiveDotIndex = activeDotIndex
                }
            }
        }
        animator?.start()
    }

    /**
     * Holds the last index that was drawn, so repeated frames with the same value skip invalidate.
     */
    private var preActiveDotIndex = -1
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Loger.d(TAG, "onAttachedToWindow")
        // Each attach builds a new animator, and onDetachedFromWindow cancels the previous one.
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Loger.d(TAG, "onDetachedFromWindow")
        animator?.cancel() // 清除动画、防止内存泄露
    }


    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        Loger.d(TAG, "setVisibility: $visibility")
    }


    private fun Float.dpToPx(): Float {
        return this * resources.displayMetrics.density
    }

    private fun Int.dpToPx(): Float {
        return this.toFloat().dpToPx()
    }

    companion object {
        val TAG: String = SequentialDotsView::class.java.simpleName
    }
}
