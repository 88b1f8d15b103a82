/*
 * Draws a circular progress indicator: a full ring in the background colour with an arc on top
 * whose sweep is the progress as a share of 360 degrees. The colour setters update the paints and
 * invalidate. setProgress either writes the value at once or animates it over 500 ms from the
 * value currently shown, redrawing on each animation frame.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import kotlin.math.min

class RingProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paintBackground: Paint
    private val paintProgress: Paint

    /**
     * onDraw reads this as a percentage and never clamps it; 50 sweeps 180 degrees, and 100 or
     * more draws a full circle.
     */
    private var progress = 0

    private var progressAnimator: ValueAnimator? = null

    private var backgroundColor: Int
    private var progressColor: Int

    init {
        paintBackground = Paint(Paint.ANTI_ALIAS_FLAG)
        paintBackground.color = Color.parseColor("#F5F5F6")
        paintBackground.style = Paint.Style.STROKE
        paintBackground.strokeWidth = XesDensityUtils.dp2px(6f).toFloat()

        paintProgress = Paint(Paint.ANTI_ALIAS_FLAG)
        paintProgress.color = Color.parseColor("#7E82FF")
        paintProgress.style = Paint.Style.STROKE
        paintProgress.strokeCap = Paint.Cap.ROUND
        paintProgress.strokeWidth = XesDensityUtils.dp2px(6f).toFloat()

        backgroundColor = Color.parseColor("#F5F5F6")
        progressColor = Color.parseColor("#7E82FF")
    }

    /**
     * 设置后台颜色
     *
     * @param color 颜色
     */
    fun setBackgroundColorInt(color: Int) {
        backgroundColor = color
        paintBackground.color = color
        invalidate()
    }

    /**
     * 设置进度颜色
     *
     * @param color 颜色
     */
    fun setProgressColorInt(color: Int) {
        progressColor = color
        paintProgress.color = color
        invalidate()
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    fun setProgress(progress: Int, animate: Boolean = false) {
        // Each animated call starts a new 500 ms animator from the current value; any earlier
        // animator is cancelled first so only the latest call writes progress.
        progressAnimator?.cancel()
        progressAnimator = null
        if (animate) {
            // Starting from this.progress means a call that interrupts a running animation carries
            // on from the value last drawn, not from the old target.
            val animator = ValueAnimator.ofInt(this.progress, progress)
            progressAnimator = animator
            animator.setDuration(500)
            animator.addUpdateListener { animation ->
                this.progress = animation.animatedValue as Int
                invalidate()
            }
            animator.start()
        } else {
            this.progress = progress
            invalidate()
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2.0f
        val centerY = height / 2.0f
        // Half the stroke is taken off so the stroke stays inside the view. In a 100 by 80 px view
        // with an 18 px stroke, the centre is (50, 40) and the radius is 40 - 9 = 31.
        val radius = (min(centerX, centerY) - paintBackground.strokeWidth / 2)

        // Draw background ring
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius, paintBackground!!)
        // Draw progress arc
        canvas.drawArc(
            (centerX - radius).toFloat(), (centerY - radius).toFloat(),
            (centerX + radius).toFloat(), (centerY + radius).toFloat(), 270f,
            progress * 360 / 100f, false, paintProgress!!
        )
    }
}
