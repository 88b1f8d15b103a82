/*
 * Draws a row of vertical bars whose heights follow a stream of volume values, easing from one
 * value to the next. onVolumeDataCapture moves work to the main thread and keeps a five-slot
 * history of target heights in mRawAudioBytes. It copies the old targets into mPreRawAudioBytes
 * and runs a short TimeAnimator that fills mUiAudioBytes between the two. drawChild then maps each
 * bar onto one of those five slots. The gradient shader is built only in onSizeChanged and
 * changeTheme, so setSpectrumColor must be called before the size is known.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.BaseInterpolator
import android.view.animation.LinearInterpolator
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.seltavex.audiovisualize.view.BaseAudioVisualizeView
import kotlin.random.Random

class ClassroomAudioVisualizeView : BaseAudioVisualizeView {
    var type: PageFrom = PageFrom.UNKNOWN
    /**
     * This is the number of bars at each end that fade in alpha. handleAttr reads it from
     * visualize_gradient_count, and the default of 0 keeps every bar opaque.
     */
    private var mGradientCount = 0 // 渐变的个数
    /**
     * If either colour is null when initColor runs, both are replaced with defaults.
     */
    var startColor: Int? = null
    var endColor: Int? = null

    private var isOnlyWhiteStyle: Boolean = false
    private var interpolator: BaseInterpolator = LinearInterpolator()
    /**
     * Holds the current easing run. Each volume sample replaces it, and doStop cancels it.
     */
    private var animation: TimeAnimator? = null
    /**
     * These are the heights actually drawn, one per data slot. The array stays null until the
     * first draw or the first sample calls initArray.
     */
    private var mUiAudioBytes: FloatArray? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    companion object {
        const val DURATION = 100
        private const val defaultHeight = 10
        // Eight repeating bar positions, mirrored around position 4, each map to a data slot and a
        // height factor. Positions 2 and 6 read slot 4, the newest value, at 1.1x, while position
        // 4 reads slot 0 at 0.6x.
        private val indexMap = intArrayOf(1, 3, 4, 2, 0, 2, 4, 3)
        private val scaleMap = floatArrayOf(0.6f, 0.8f, 1.1f, 0.8f, 0.6f, 0.8f, 1.1f, 0.8f)
        private const val TAG = "ClassroomAudioVisualizeView"
        // This is the length of all three height arrays. fillEmptyArray writes exactly five slots.
        private const val mDataCount = 5

        enum class PageFrom(form: Int) {
            CLASSROOM_XIAOSI(1),//课中
            UNKNOWN(0),// 未定义
        }
    }

    private val mRandom = Random(System.currentTimeMillis())

    override fun init() {
        super.init()
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }

    /**
     * Also switches to the white default style, but initColor applies that only while no colours
     * have been set yet.
     */
    fun setSpectrumCount(count: Int) {
        mSpectrumCount = count
        isOnlyWhiteStyle = true
        initColor()
    }

    fun setSpectrumColor(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
    }

    /**
     * With under 10 bars and no white style, the defaults are the button gradient colours;
     * otherwise both are white. CLASSROOM_XIAOSI then overrides both with theme attributes. Both
     * colours end up non-null, which the !! in onSizeChanged relies on.
     */
    private fun initColor() {
        if (startColor == null || endColor == null) {
            if (mSpectrumCount < 10 && !isOnlyWhiteStyle) {
                startColor = context.getColor(R.color.ubiq_btn_start)
                endColor = context.getColor(R.color.ubiq_btn_end)
            } else {
                startColor = context.getColor(R.color.white)
                endColor = context.getColor(R.color.white)
            }
            if (type == PageFrom.CLASSROOM_XIAOSI) {
                startColor = context.getThemeColor(R.attr.themeAudioVisualizeStartColor)
                endColor = context.getThemeColor(R.attr.themeAudioVisualizeEndColor)
            }
        }
    }

    private var viewHeight = 0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        initColor()
        viewHeight = h
        val linearGradient = LinearGradient(
            0f, 0f,
            0f, h.toFloat(), intArrayOf(startColor!!, endColor!!), null, Shader.TileMode.CLAMP
        )
        // Bars are 4dp thick, for example 11px at density 2.75.
        mStrokeWidth = dp2px(4f).toFloat()
        mPaint.strokeWidth = mStrokeWidth
        mPaint.style = Paint.Style.FILL
        mPaint.shader = linearGradient
    }

    fun dp2px(dpValue: Float): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel instead of truncating.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 颗粒间隔开
     * */
    override fun drawChild(canvas: Canvas) {
        if (mUiAudioBytes == null) {
            initArray()
        }
        // This is the gap that puts the first bar at the left edge and the last at the right. With
        // width 200 and 8 bars of 10px, the gap is (200-80)/7 ≈ 17.14, and bar 7 is centred at
        // 120+70+5 = 195.
        val rw = (mRect.width() - mSpectrumCount * mStrokeWidth) / (mSpectrumCount - 1)
        mUiAudioBytes?.apply {
            for (i in 0 until mSpectrumCount) {
                val indexArr = i % indexMap.size
                val measureCenterY = mRect.height() / 2f
                val measureCenterX = if (i < 1) 0f else i * rw
                val value = this[indexMap[indexArr]]
                // A slot at exactly the idle height 10 is drawn unscaled, so idle bars stay
                // uniform.
                val scale = if (value == 10F) 1 else scaleMap[indexArr]
                val c = mRect.height() * 0.4f
                // This is the half-height: the value as a percentage of 40% of the view height.
                // With height 50, c is 20, so value 50 at scale 1.1 gives 11, a bar from 14 to 36.
                // The floor of 10% of c equals an idle value of 10 at scale 1.
                var innerHeight = value / 100 * c * scale.toFloat()
                innerHeight = innerHeight.coerceAtLeast(0.1F * c)
                // The outer bars fade in steps of 51. With 8 bars and a count of 2, bars 0 and 7
                // get 51, bars 1 and 6 get 102, and the rest get 255.
                mPaint.alpha = if (i < mGradientCount) {
                    ((i + 1) * 51.0).toInt()
                } else if (i >= mSpectrumCount - mGradientCount) ((mSpectrumCount - i) * 0.2F * 255).toInt() else 255
                drawGrain(
                    canvas,
                    measureCenterX + (i * mStrokeWidth + mStrokeWidth / 2),
                    measureCenterY + innerHeight,
                    measureCenterY - innerHeight,
                    mStrokeWidth
                )
            }
        }
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        centerX = mRect.width() / 2
        centerY = mRect.height() / 2
    }


    /**
     * Draw a grain.
     *
     * @param canvas the canvas to paint
     * @param x      the x of the grain
     * @param top    the top of the grain
     * @param bottom the bottom of the grain
     * @param width  the width of the grain
     */
    private fun drawGrain(
        canvas: Canvas,
        x: Float,
        top: Float,
        bottom: Float,
        width: Float
    ) {
        canvas.drawLine(x, top, x, bottom, mPaint)
    }


    fun onVolumeDataCapture(parseData: Int) {
        // The height arrays and the animator are touched only on the main thread, so other threads
        // post to the view's queue.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            onVolumeDataCaptureInner(parseData)
        } else {
            post { onVolumeDataCaptureInner(parseData) }
        }
    }

    /**
     * Every slot starts at the idle height 10, which onVolumeDataCaptureInner treats as inactive.
     */
    private fun initArray() {
        mPreRawAudioBytes = FloatArray(mDataCount)
        mPreRawAudioBytes.fill(defaultHeight.toFloat())
        mRawAudioBytes = FloatArray(mDataCount)
        mRawAudioBytes.fill(defaultHeight.toFloat())
        mUiAudioBytes = FloatArray(mDataCount)
        mUiAudioBytes!!.fill(defaultHeight.toFloat())
    }

    private fun fillEmptyArray(parseData: Int) {
        // Spreads one value over the five slots with the loudest last. For example, 40 gives [10,
        // 10, 20, 20, 40].
        mRawAudioBytes[mDataCount - 1] = parseData.toFloat()
        mRawAudioBytes[mDataCount - 2] = (parseData shr 1).toFloat()
        mRawAudioBytes[mDataCount - 3] = (parseData shr 1).toFloat()
        mRawAudioBytes[mDataCount - 4] = (parseData shr 2).toFloat()
        mRawAudioBytes[mDataCount - 5] = (parseData shr 2).toFloat()
    }


    private fun onVolumeDataCaptureInner(parseDataParam: Int) {
        if (!isVisualizationEnabled) {
            return
        }
        // The time listener is cleared first so no further frames write heights. For a started
        // animator, cancel still reaches onAnimationEnd, which snaps the bars to the current
        // targets before they change.
        if (animation != null) {
            animation?.setTimeListener(null)
            animation?.cancel()
            animation = null
        }
        // Floors the sample at a random 10 to 14 so the bars keep moving slightly. An input of 3
        // becomes 10 to 14, while 60 stays 60.
        val parseData = parseDataParam.coerceAtLeast(mRandom.nextInt(5) + defaultHeight)
        // This flag becomes true as soon as any drawn slot differs from the idle height, meaning
        // the bars are already active.
        var isCurrentEmpty = false
        mUiAudioBytes?.apply {
            for (i in 0 until mDataCount) {
                if (this[i] != defaultHeight.toFloat()) {
                    isCurrentEmpty = true
                    break
                }
            }
        }
        // While idle, a non-positive sample leaves the bars unchanged, and a positive one seeds
        // all five targets from that single value.
        if (mUiAudioBytes == null) {
            initArray()
            if (parseDataParam <= 0) {
                return
            }
            fillEmptyArray(parseData)
        } else if (!isCurrentEmpty) {
            if (parseDataParam <= 0) {
                return
            }
            fillEmptyArray(parseData)
        } else {
            // When active, the current targets become both the display and the start point. The
            // history then shifts left, and the new sample goes into slot 4.
            System.arraycopy(mRawAudioBytes, 0, mUiAudioBytes!!, 0, mDataCount)
            System.arraycopy(mRawAudioBytes, 0, mPreRawAudioBytes, 0, mDataCount)

            System.arraycopy(mRawAudioBytes, 1, mRawAudioBytes, 0, mDataCount - 1)
            mRawAudioBytes[mDataCount - 1] = parseData.toFloat()
        }
        // A new animator is created for each sample, and its time listener computes its own
        // fraction from totalTime.
        animation = TimeAnimator()
        animation?.apply {
            duration = DURATION.toLong()
            repeatCount = 1
            interpolator = this@ClassroomAudioVisualizeView.interpolator
            startDelay = 1L

            setTimeListener { animation, totalTime, _ ->
                if (totalTime > (DURATION - 16)) {
                    animation.end()
                    return@setTimeListener
                }
                // The easing is linear. At totalTime 50 the fraction is 0.5, so a slot moving from
                // 10 to 40 is drawn at 25.
                val fraction: Float = this@ClassroomAudioVisualizeView.interpolator.getInterpolation(totalTime / DURATION.toFloat())
                for (index in 0 until mDataCount) {
                    mUiAudioBytes!![index] =
                        (mPreRawAudioBytes[index] + (mRawAudioBytes[index] - mPreRawAudioBytes[index]) * fraction)
                }
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Every slot lands exactly on its target, which also becomes the start point
                    // for the next sample.
                    System.arraycopy(mRawAudioBytes, 0, mUiAudioBytes!!, 0, mDataCount)
                    System.arraycopy(mRawAudioBytes, 0, mPreRawAudioBytes, 0, mDataCount)
                    invalidate()
                }
            })
            if (!isRunning) {
                start()
            }
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun handleAttr(typedArray: TypedArray) {
        mGradientCount = typedArray.getInteger(R.styleable.AudioVisualizeView_visualize_gradient_count, 0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    fun doStop() {
        if (animation != null) {
            animation?.cancel()
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels any running animator when the view leaves the window.
        doStop()
    }

    /**
     * Uses the theme colours whatever the type, and builds the gradient over the height saved by
     * the last onSizeChanged.
     */
    fun changeTheme() {
        startColor = context.getThemeColor(R.attr.themeAudioVisualizeStartColor)
        endColor = context.getThemeColor(R.attr.themeAudioVisualizeEndColor)
        val linearGradient = LinearGradient(
            0f, 0f,
            0f, viewHeight.toFloat(), intArrayOf(startColor!!, endColor!!), null, Shader.TileMode.CLAMP
        )
        mPaint.shader = linearGradient
    }
}
