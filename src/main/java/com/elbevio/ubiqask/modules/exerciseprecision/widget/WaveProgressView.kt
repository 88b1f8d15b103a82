/*
 * Draws a circular fill indicator: two wave bitmaps slide sideways in opposite directions at a
 * height set by setRatioY. Once the ratio reaches 1, a third, full bitmap replaces them. Two
 * endless ValueAnimators write x offsets into bitmap1X and bitmap2X and invalidate, and onDraw
 * combines those offsets with ratio. setVisibility starts or cancels both animators, while a
 * detach recycles the bitmaps and the next attach decodes them again and restarts the animation.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.log.Loger

/**
 * 波浪进度组件
 */
class WaveProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object {
        val TAG: String = WaveProgressView::class.java.simpleName
    }

    private var bitmap1: Bitmap? = null
    /**
     * Set by animator1, rising from 0 to bitmap1's width.
     */
    private var bitmap1X = 0f //波浪位置
    private var bitmap2: Bitmap? = null
    private var bitmap3: Bitmap? = null
    private var ratio = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 动画创建前需先加载位图，以取得其宽度
    init {
        loadBitmaps()
    }

    /**
     * Starts at -1, so onDraw skips bitmap2 until animator2 sends its first value, which comes
     * only after its 500 ms start delay.
     */
    private var bitmap2X = -1f //波浪位置

    init {
        paint.isAntiAlias = true
    }

    // 波浪动画
    private val animator1: ValueAnimator = ValueAnimator.ofFloat(0f, bitmap1!!.width.toFloat()).apply {
        duration = 2000
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        addUpdateListener {
            bitmap1X = it.animatedValue as Float
            invalidate()
        }
    }

    /**
     * Becomes true on animator2's first repeat; only then does onDraw add the trailing second copy
     * of bitmap2.
     */
    private var hasBitmapShowOnce = false

    // 波浪动画
    private val animator2: ValueAnimator = ValueAnimator.ofFloat(bitmap2!!.width.toFloat(), 0f).apply {
        // Values run from bitmap2's width down to 0, opposite to animator1, so the two waves move
        // in opposite directions.
        duration = 2000
        startDelay = 500
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        addUpdateListener {
            bitmap2X = it.animatedValue as Float
            invalidate()
        }
    }

    init {
        animator2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
                hasBitmapShowOnce = true
            }

        })
    }

    private fun loadBitmaps() {
        try {
            bitmap1 = BitmapFactory.decodeResource(resources, R.drawable.icon_wave_process_1)
            bitmap2 = BitmapFactory.decodeResource(resources, R.drawable.icon_wave_process_2)
            bitmap3 = BitmapFactory.decodeResource(resources, R.drawable.icon_wave_process_full)
        } catch (e: Exception) {
            // A failing decode stops the rest, and fields assigned before it keep their new
            // bitmaps.
            Loger.e(TAG, "loadBitmaps error: $e")
        }
    }

    fun setRatioY(ratio: Float) {
        this.ratio = ratio
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Bitmaps are null after a detach recycled them, so they are decoded again here.
        if (bitmap1 == null) loadBitmaps()
        // Assigning visibility to itself runs the setVisibility override, which restarts the
        // animators cancelled on detach.
        visibility = visibility
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        Loger.d(TAG, "setVisibility $visibility")
        // Reads the value as applied by super, not the argument.
        if (this.visibility == VISIBLE) {
            animator1.start()
            animator2.start()
        } else {
            animator1.cancel()
            animator2.cancel()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val path = Path()
        val centerX = width / 2f
        val centerY = height / 2f
        val radius = minOf(centerX, centerY)

        // 添加圆形剪切区域
        path.addCircle(centerX, centerY, radius, Path.Direction.CW)

        // 应用剪切路径到canvas
        canvas.clipPath(path)
        // Example: ratio 0.25 with height 200 gives 150, so the top edge of the wave bitmaps is
        // 150 px down; ratio 0 puts it at the bottom edge.
        val position = (1 - ratio) * height
        if (ratio >= 1f) {
            val bitmap3 = bitmap3 ?: return
            if (!bitmap3.isRecycled) {
                canvas.drawBitmap(bitmap3, 0f, 0f, paint)
            }
        } else {
            val bitmap2 = bitmap2
            if (bitmap2 != null && !bitmap2.isRecycled && bitmap2X >= 0f) {
                canvas.drawBitmap(bitmap2, bitmap2X, position, paint)
                if (hasBitmapShowOnce) {
                    // A second copy one width to the left, overlapping by one pixel, fills the gap
                    // behind the first; width 400 and bitmap2X 150 place it at -249.
                    canvas.drawBitmap(bitmap2, -bitmap2.width + 1 + bitmap2X, position, paint)
                }
            }
            val bitmap1 = bitmap1 ?: return
            if (!bitmap1.isRecycled) {
                canvas.drawBitmap(bitmap1, bitmap1X, position, paint)
                canvas.drawBitmap(bitmap1, -bitmap1.width + 1 + bitmap1X, position, paint)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator1.cancel()
        animator2.cancel()
        recycleBitmaps()
    }

    private fun recycleBitmaps() {
        bitmap1?.takeIf { !it.isRecycled }?.recycle()
        bitmap2?.takeIf { !it.isRecycled }?.recycle()
        bitmap3?.takeIf { !it.isRecycled }?.recycle()
        // Nulling the fields is what makes onAttachedToWindow decode them again.
        bitmap1 = null
        bitmap2 = null
        bitmap3 = null
    }
}
