/*
 * Draws a row of vertical bars whose heights follow incoming volume levels, painted with a
 * two-color gradient that runs from top to bottom. Each sample passed to onVolumeDataCapture is
 * handled on the main thread and updates a five-slot history. A short TimeAnimator then blends the
 * displayed values from the previous targets to the new ones, redrawing on each frame. drawChild
 * maps those five slots onto mSpectrumCount bars through indexMap and scaleMap and fades the bars
 * at each end, while the colors are resolved in initColor and applied as a shader on each size
 * change, in setGrainColor or in changeTheme.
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

/**
 * 声谱控件
 */
class DotAudioVisualizeView : BaseAudioVisualizeView {

    /**
     * Shared by the animator and its time listener, so the blend factor follows the same curve the
     * animator is set to.
     */
    private var interpolator: BaseInterpolator = LinearInterpolator()

    //渐变初始颜色
    var startColor: Int? = null
    var type: PageFrom = PageFrom.UNKNOWN

    //渐变结束颜色
    var endColor: Int? = null

    //仅白色样式
    private var isOnlyWhiteStyle = false

    //渐变的个数
    private var mGradientCount: Int = 0
    /**
     * View height from the last onSizeChanged; setGrainColor spans its gradient over it, so before
     * the first size change it is 0.
     */
    private var mH: Int = 0

    //最终输出
    private var mUiAudioBytes: FloatArray? = null

    //动画
    private var animation: TimeAnimator? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleArr: Int) : super(context, attrs, defStyleArr)

    override fun init() {
        super.init()
        // SRC_OVER blends each bar normally over what is already drawn, so the faded end bars let
        // the background show through.
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }

    override fun handleAttr(typedArray: TypedArray) {
        // Number of bars faded at each end; the default 0 leaves every bar fully opaque.
        mGradientCount = typedArray.getInteger(R.styleable.AudioVisualizeView_visualize_gradient_count, 0)
    }

    fun setSpectrumCount(count: Int) {
        this.mSpectrumCount = count.toInt()
        // The white style only takes effect if no colors are set yet, because initColor keeps
        // existing ones.
        isOnlyWhiteStyle = true
        initColor()
    }

    fun setGrainColor(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        // The gradient runs over mH; onSizeChanged later rebuilds it from these same stored
        // colors.
        val lg = LinearGradient(0f, 0f, 0f, mH.toFloat(), intArrayOf(startColor, endColor), null, Shader.TileMode.CLAMP)
        mPaint.shader = lg
    }

    private fun initColor() {
        // Colors set earlier by setGrainColor or changeTheme are kept; defaults are chosen only
        // when one is missing.
        if (startColor == null || endColor == null) {
            //声谱数量不少于10或仅白色样式时，设定为白色
            if (mSpectrumCount >= 10 || isOnlyWhiteStyle) {
                startColor = context.getColor(R.color.white)
                endColor = context.getColor(R.color.white)
            } else {
                //渐变颜色
                startColor = context.getColor(R.color.ubiq_btn_start)
                endColor = context.getColor(R.color.ubiq_btn_end)
            }

            //课堂入口使用主题色值
            if (type == PageFrom.CLASSROOM_XIAOSI) {
                startColor = context.getThemeColor(R.attr.themeAudioVisualizeStartColor)
                endColor = context.getThemeColor(R.attr.themeAudioVisualizeEndColor)
            }
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        initColor()
        mH = h
        // initColor has just filled any missing color, so both non-null assertions hold here.
        val mPlayedShader = LinearGradient(0f, 0f, 0f, h.toFloat(), intArrayOf(startColor!!, endColor!!),
                null, Shader.TileMode.CLAMP)
        // A 4dp width, used both by the paint and by the spacing math in drawChild.
        mStrokeWidth = dp2px(4f).toFloat()
        mPaint.strokeWidth = mStrokeWidth
        mPaint.style = Paint.Style.FILL
        mPaint.shader = mPlayedShader
    }


    /**
     * dp转像素
     */
    fun dp2px(dpValue: Float): Int {
        val density = resources.displayMetrics.density
        // Rounds to the nearest pixel: 4dp at density 2.75 gives 11 + 0.5 = 11.5, truncated to 11.
        return (dpValue * density + 0.5f).toInt()
    }

    override fun drawChild(canvas: Canvas) {
        if (mUiAudioBytes == null) {
            initArray()
        }
        //计算线间距=(矩阵宽-曲线总宽度)/柱状图间隔数
        val spacing = (mRect.width() - mSpectrumCount * mStrokeWidth) / (mSpectrumCount - 1)
        for (i in 0 until mSpectrumCount) {
            // Bars cycle through the eight entries of indexMap, so more than eight bars repeat the
            // pattern; the newest slot, 4, lands on the 3rd and 7th bars, which get the largest
            // scale.
            val indexI = i % indexMap.size
            val centerY: Float = mRect.height() / 2f
            val tempX = if (i < 1) 0f else i * spacing
            val tempV = mUiAudioBytes!![indexMap[indexI]]
            // Bars at the resting value ignore scaleMap, so all idle bars have the same height.
            val mapNum = if (tempV == defaultHeight.toFloat()) 1f else scaleMap[indexI]
            // Half-height is value/100 of 40% of the view height, times the scale. With value 50,
            // height 100 and scale 1.1 this is 22px above and below the center. The 4.8px floor at
            // height 100 equals the idle value 12 at scale 1.
            val spectrumHeight: Float = (tempV / 100f * (mRect.height() * 0.4f) * mapNum).coerceAtLeast(mRect.height() * 0.4f * 0.12f)
            // Example with 10 bars and a gradient count of 3: the alphas are 51, 102 and 153, then
            // 255 for bars 3 to 6, then 153, 102 and 51.
            mPaint.alpha = when {
                i < mGradientCount -> {
                    ((i + 1) * 51.0).toInt()
                }
                i < mSpectrumCount - mGradientCount -> {
                    255
                }
                else -> {
                    ((mSpectrumCount - i) * 0.2f * 255).toInt()
                }
            }
            // x adds the widths of the bars before this one plus half a width, so spacing and
            // stroke together give the bar's center.
            drawGrain(canvas, tempX + (mStrokeWidth * i + mStrokeWidth / 2), centerY + spectrumHeight, centerY - spectrumHeight, mStrokeWidth)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The drawing area is the whole view in local coordinates.
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        centerX = mRect.width() / 2
        centerY = mRect.height() / 2
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any pending animation when the view leaves the window.
        doStop()
    }

    /**
     * 暴露方法，停止动画
     */
    fun doStop() {
        // Cancelling leaves the current values in place, and invalidate redraws them as they
        // stand.
        if (animation != null) {
            animation!!.cancel()
            invalidate()
        }
    }


    private fun drawGrain(canvas: Canvas, tempX: Float, startY: Float, stopY: Float, grainWidth: Float) {

        canvas.drawLine(tempX, startY, tempX, stopY, mPaint)
    }


    fun onVolumeDataCapture(parseData: Int) {
        // Samples may come from any thread; this routing keeps every change to the arrays and the
        // animator on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            onVolumeDataCaptureInner(parseData)
        } else {
            post {
                onVolumeDataCaptureInner(parseData)
            }
        }
    }

    companion object {
        private val TAG: String = DotAudioVisualizeView::class.java.simpleName
        private const val defaultHeight = 12
        /**
         * Size of all three history arrays; fillEmptyArray and indexMap rely on exactly five
         * slots.
         */
        private val mDataCount = 5
        const val DURATION = 100

        /**
         * 柱图渲染的对应声谱接口数据的下标，保证从中间二侧的显示
         */
        private val indexMap = intArrayOf(1, 3, 4, 2, 0, 2, 4, 3)

        /**
         * 控制柱图的绘制的高度比例
         */
        private val scaleMap = floatArrayOf(0.6f, 0.8f, 1.1f, 0.8f, 0.6f, 0.8f, 1.1f, 0.8f)

        /**
         * 入口标识
         */
        enum class PageFrom(form: Int) {
            //XIAOSI表情动画入口
            CLASSROOM_XIAOSI(1),

            //默认入口
            UNKNOWN(0)
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }


    private fun initArray() {
        mPreRawAudioBytes = FloatArray(mDataCount)
        // All three arrays start at the resting height 12, which the code treats as "no data".
        mPreRawAudioBytes.fill(defaultHeight.toFloat())
        mRawAudioBytes = FloatArray(mDataCount)
        mRawAudioBytes.fill(defaultHeight.toFloat())
        mUiAudioBytes = FloatArray(mDataCount)
        mUiAudioBytes!!.fill(defaultHeight.toFloat())
    }

    private fun fillEmptyArray(parseData: Int) {
        // Example: 40 gives [10, 10, 20, 20, 40], with the full value in the newest slot.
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
        // A new sample replaces any running blend; the time listener is cleared first so no
        // further frame uses the old targets.
        animation?.let {
            it.setTimeListener(null)
            animation!!.cancel()
            animation = null
        }
        // Raised to at least 12 so stored values never drop below the resting height; the raw
        // parameter is still used for the <= 0 checks below.
        val parseData: Int = parseDataParam.coerceAtLeast(defaultHeight)
        // Stays true while every shown slot sits at the resting height, meaning no real data is
        // displayed.
        var nothing = true
        if (mUiAudioBytes != null) {
            for (i in 0 until mDataCount) {
                if (mUiAudioBytes!![i] != defaultHeight.toFloat()) {
                    nothing = false
                    break
                }
            }
        }
        // The first positive sample fills all slots at once from the value and its halves and
        // quarters, so the bars rise together instead of sliding in.
        if (mUiAudioBytes == null) {
            initArray()
            //尚无有效数据且音量不大于0时不刷新
            if (parseDataParam <= 0) {
                return
            }
            fillEmptyArray(parseData)
        } else if (!nothing) {
            // Snaps the display to the last targets, then shifts the history left one slot and
            // appends the sample, so the blend runs from the old targets to the shifted ones.
            System.arraycopy(mRawAudioBytes, 0, mUiAudioBytes!!, 0, mDataCount)
            System.arraycopy(mRawAudioBytes, 0, mPreRawAudioBytes, 0, mDataCount)
            System.arraycopy(mRawAudioBytes, 1, mRawAudioBytes, 0, mDataCount - 1)
            mRawAudioBytes[mDataCount - 1] = parseData.toFloat()
        } else if (nothing) {
            //尚无有效数据且音量不大于0时不刷新
            if (parseDataParam <= 0) {
                return
            }
            fillEmptyArray(parseData)
        }
        // Set to last 100ms, but the listener ends it once 84ms have passed, before the factor
        // reaches 1; onAnimationEnd then snaps to the exact targets.
        animation = TimeAnimator()
        animation!!.duration = DURATION.toLong()
        animation!!.repeatCount = 1
        animation!!.interpolator = interpolator
        animation!!.startDelay = 1
        animation!!.setTimeListener { animation: TimeAnimator, totalTime: Long, _: Long ->
            if (totalTime > 84L) {
                animation.end()
                return@setTimeListener
            }
            val factor = interpolator.getInterpolation(totalTime / DURATION.toFloat())
            for (i in 0 until mDataCount) {
                // Linear blend: with pre 12, raw 40 and factor 0.5 the shown value is 26.
                mUiAudioBytes!![i] = mPreRawAudioBytes[i] + (mRawAudioBytes[i] - mPreRawAudioBytes[i]) * factor
            }
            invalidate()
        }
        animation!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Makes the display and the previous targets equal the current targets, so the
                // next sample starts from them.
                System.arraycopy(mRawAudioBytes, 0, mUiAudioBytes!!, 0, mDataCount)
                System.arraycopy(mRawAudioBytes, 0, mPreRawAudioBytes, 0, mDataCount)
                invalidate()
            }
        })
        if (!animation!!.isRunning) {
            animation!!.start()
        }
        invalidate()
    }

    /**
     * 切换主题更换颜色
     */
    fun changeTheme() {
        // Always takes the theme colors, replacing any set earlier, and rebuilds the shader from
        // them.
        startColor = context.getThemeColor(R.attr.themeAudioVisualizeStartColor)
        endColor = context.getThemeColor(R.attr.themeAudioVisualizeEndColor)
        startColor?.let {
            setGrainColor(it, endColor!!)
        }

    }


}
