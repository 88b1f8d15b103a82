/*
 * Draws a value from 0 to 100 as a row of image digits, with a percent image before or after them,
 * all scaled to one target height. Callers supply ten digit drawables and one percent drawable.
 * Each change recomputes scaleFactor from the tallest intrinsic height and requests layout.
 * onMeasure and onDraw both rebuild the item list from the clamped number and walk it with the
 * same gap rules, so the measured width matches the drawn row. Alpha, scale and rotation act only
 * at draw time, around the view centre, and animateNumber drives them with ValueAnimators.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.maintab.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * 艺术字数字展示控件
 */
class ArtFontNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    // 数字和百分号的图片资源
    private var digitDrawables = arrayOfNulls<Drawable>(10)
    /**
     * Index in digitDrawables equals the digit value, so digitDrawables[7] draws "7"; entries stay
     * null until setDigitDrawables succeeds.
     */
    private var percentDrawable: Drawable? = null

    // 目标显示高度
    var targetHeight = XesDensityUtils.dp2px(42f)
        set(height) {
            // A new height changes scaleFactor and therefore every scaled width, so layout must be
            // redone, not only redrawn.
            field = height
            calculateScaleFactor()
            requestLayout()
        }

    // 当前数字（0-100）
    private var number = 0

    // 缩放比例（基于目标高度计算）
    var scaleFactor = 1f
        /**
         * Equals targetHeight divided by the tallest intrinsic height among loaded drawables, or 1
         * when none has a positive height.
         */
        private set

    // 对齐方式
    private var alignMode: AlignMode = AlignMode.CENTER

    // 排列顺序
    private var orderMode: OrderMode = OrderMode.NUMBER_FIRST

    // 可动画属性
    var alphaAnim = 1f
        set(value) {
            // These values are read only in onDraw, so invalidate is enough and layout is
            // untouched.
            field = value
            invalidate()
        }
    var scaleAnim = 1f
        set(value) {
            field = value
            invalidate()
        }
    var rotationAnim = 0f
        set(value) {
            field = value
            invalidate()
        }

    // 画笔（背景）
    private var bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.TRANSPARENT
    }
    /**
     * Applied to each drawable just before it is drawn; when null, any earlier filter is cleared
     * from that drawable.
     */
    private var colorFilter: ColorFilter? = null

    // 间距配置
    private var digitGap = 0
    /**
     * digitGap separates two adjacent digits; percentGap separates the percent image from the
     * digit on either side of it.
     */
    private var percentGap = 0

    // 枚举定义
    enum class AlignMode { TOP, CENTER, BOTTOM }
    enum class OrderMode { NUMBER_FIRST, PERCENT_FIRST }

    init {
        // No drawables are loaded yet, so this leaves scaleFactor at 1 until resources are set.
        calculateScaleFactor()
    }

    // ==================== 公开配置方法 ====================
    /**
     * 设置数字（0-100）
     */
    fun setNumber(num: Int) {
        // Clamps out-of-range input, e.g. 150 becomes 100 and -5 becomes 0; layout is requested
        // because the digit count, and so the width, can change.
        number = num.coerceIn(0, 100)
        requestLayout()
        invalidate()
    }

    /**
     * 设置0-9数字图片资源（固定10个，顺序：0-9）
     */
    fun setDigitDrawables(digitResIds: Array<Int>) {
        // An array of any other length is ignored silently and keeps the previous images.
        if (digitResIds.size != 10) return
        digitDrawables = Array(10) { index ->
            ContextCompat.getDrawable(context, digitResIds[index])
        }
        calculateScaleFactor()
        requestLayout()
    }

    /**
     * 设置百分号图片资源
     */
    fun setPercentDrawable(percentResId: Int) {
        percentDrawable = ContextCompat.getDrawable(context, percentResId)
        calculateScaleFactor()
        requestLayout()
    }

    /**
     * 计算缩放比例（保证所有图片高度为targetHeight）
     */
    private fun calculateScaleFactor() {
        // 获取数字和百分号的最大高度
        val maxHeight = digitDrawables.filterNotNull().maxOfOrNull { it.intrinsicHeight } ?: 0
        val percentHeight = percentDrawable?.intrinsicHeight ?: 0
        val finalMaxHeight = maxOf(maxHeight, percentHeight)

        // 计算缩放比例
        scaleFactor = if (finalMaxHeight > 0) {
            // Example: targetHeight 126 px and a tallest image of 63 px give scaleFactor 2.0, so a
            // 20 px wide digit is drawn 40 px wide.
            targetHeight.toFloat() / finalMaxHeight
        } else {
            1f
        }
    }

    /**
     * 获取缩放后的图片宽度
     */
    private fun getScaledWidth(drawable: Drawable?): Int {
        // A missing drawable, or one with no intrinsic width, takes no horizontal space.
        return if (drawable != null && drawable.intrinsicWidth > 0) {
            (drawable.intrinsicWidth * scaleFactor).toInt()
        } else {
            0
        }
    }

    /**
     * 获取缩放后的图片高度
     */
    private fun getScaledHeight(drawable: Drawable?): Int {
        return if (drawable != null && drawable.intrinsicHeight > 0) {
            (drawable.intrinsicHeight * scaleFactor).toInt()
        } else {
            // A missing drawable, or one without an intrinsic height, still counts as full target
            // height, so row height and alignment do not collapse.
            targetHeight
        }
    }

    /**
     * 设置数字之间的间距
     */
    fun setDigitGap(gapPx: Int) {
        this.digitGap = gapPx
        requestLayout()
        invalidate()
    }

    /**
     * 设置百分号与数字的间距
     */
    fun setPercentGap(gapPx: Int) {
        this.percentGap = gapPx
        requestLayout()
        invalidate()
    }

    /**
     * 设置对齐方式
     */
    fun setAlignMode(mode: AlignMode) {
        alignMode = mode
        invalidate() // 自动触发重绘
    }

    /**
     * 设置排列顺序
     */
    fun setOrderMode(mode: OrderMode) {
        // Both orders contain the same gaps, one percentGap plus digitGaps between digits, so
        // width is unchanged and only a redraw is needed.
        orderMode = mode
        invalidate()
    }

    /**
     * 设置图片着色（不传则清除）
     */
    fun setColorFilter(color: Int?) {
        colorFilter = if (color == null) {
            null
        } else {
            // SRC_IN keeps each image's alpha shape and replaces its colour with the given one.
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        invalidate()
    }

    /**
     * 设置背景（仅颜色，默认透明）
     */
    fun setBackgroundStyle(color: Int = Color.TRANSPARENT) {
        // A transparent colour makes onDraw skip the background rectangle entirely.
        bgPaint.color = color
        invalidate()
    }

    // ==================== 核心方法 ====================
    /**
     * 获取单个数字的实际显示宽度
     */
    fun getDigitDisplayWidth(digit: Int): Int {
        // Values outside 0 to 9 give 0 instead of indexing past the array.
        return if (digit in 0..9) {
            getScaledWidth(digitDrawables[digit])
        } else {
            0
        }
    }

    /**
     * 获取百分号的实际显示宽度
     */
    fun getPercentDisplayWidth(): Int {
        return getScaledWidth(percentDrawable)
    }

    /**
     * 数字动画（带渐入、缩放、旋转动画）
     */
    fun animateNumber(
        duration: Long = 300,
        alphaTo: Float? = null,
        scaleTo: Float? = null,
        rotationTo: Float? = null
    ) {
        // 渐入动画
        alphaTo?.let {
            // Each animator starts from the property's current value; a null target leaves that
            // property untouched.
            ValueAnimator.ofFloat(alphaAnim, it).setDuration(duration).apply {
                addUpdateListener { alphaAnim = it.animatedValue as Float }
                start()
            }
        }
        // 缩放动画
        scaleTo?.let {
            ValueAnimator.ofFloat(scaleAnim, it).setDuration(duration).apply {
                addUpdateListener { scaleAnim = it.animatedValue as Float }
                start()
            }
        }
        // 旋转动画
        rotationTo?.let {
            ValueAnimator.ofFloat(rotationAnim, it).setDuration(duration).apply {
                addUpdateListener { rotationAnim = it.animatedValue as Float }
                start()
            }
        }
    }

    // 获取数字和百分号的信息
    private fun getDigitsAndPercent(): List<ItemInfo> {
        // 7 gives [7], 42 gives [4, 2], and 100 gives [1, 0, 0]; no other three-digit value is
        // possible after clamping.
        val num = number.coerceIn(0, 100)
        val digits = when {
            num < 10 -> listOf(num)
            num < 100 -> listOf(num / 10, num % 10)
            else -> listOf(1, 0, 0)
        }
        
        val items = mutableListOf<ItemInfo>()
        if (orderMode == OrderMode.PERCENT_FIRST) {
            // -1 never occurs as a digit, so it marks the percent item.
            items.add(ItemInfo(-1)) // -1表示百分号
            items.addAll(digits.map { ItemInfo(it) })
        } else {
            items.addAll(digits.map { ItemInfo(it) })
            items.add(ItemInfo(-1)) // -1表示百分号
        }
        
        return items
    }

    // 数字或百分号的信息
    private data class ItemInfo(val digit: Int) {
        val isPercent: Boolean
            get() = digit == -1
    }

    // ==================== 测量与绘制 ====================
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Recomputed here so the drawables and targetHeight current at measure time are used.
        calculateScaleFactor()
        
        val items = getDigitsAndPercent()
        var totalWidth = 0
        var maxHeight = 0

        // Example: 42 with 30 px digits, a 40 px percent image, digitGap 4 and percentGap 6,
        // number first, gives 30+4+30+6+40 = 110 px.
        items.forEachIndexed { index, item ->
            if (item.isPercent) {
                val width = getScaledWidth(percentDrawable)
                val height = getScaledHeight(percentDrawable)
                totalWidth += width
                maxHeight = maxOf(maxHeight, height)
                
                // 百分号与其后数字之间的间距
                if (index < items.size - 1) {
                    totalWidth += percentGap
                }
            } else {
                // item.digit here is always 0 to 9, because only the percent item carries -1.
                val drawable = digitDrawables[item.digit]
                val width = getScaledWidth(drawable)
                val height = getScaledHeight(drawable)
                totalWidth += width
                maxHeight = maxOf(maxHeight, height)
                
                // 数字之间的间距
                if (index < items.size - 1 && !items[index + 1].isPercent) {
                    totalWidth += digitGap
                }
                // 数字与百分号之间的间距
                if (index < items.size - 1 && items[index + 1].isPercent) {
                    totalWidth += percentGap
                }
            }
        }

        // resolveSize keeps the content size unless the parent's spec imposes an exact or smaller
        // limit.
        setMeasuredDimension(
            resolveSize(totalWidth, widthMeasureSpec),
            resolveSize(maxHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // 绘制背景
        if (bgPaint.color != Color.TRANSPARENT) {
            // Drawn before the alpha layer, so the background is not faded by alphaAnim.
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bgPaint)
        }

        // 保存画布状态（用于动画变换）
        canvas.saveLayerAlpha(0f, 0f, width.toFloat(), height.toFloat(), (alphaAnim.coerceIn(0f, 1f) * 255).toInt())
        // 应用缩放/旋转动画
        canvas.scale(scaleAnim, scaleAnim, width / 2f, height / 2f)
        // Scale and rotation both pivot on the view centre; the final canvas.restore removes them
        // and composites the alpha layer.
        canvas.rotate(rotationAnim, width / 2f, height / 2f)

        val items = getDigitsAndPercent()
        
        // 1. 先计算所有图片的最大高度
        var maxItemHeight = 0
        // Missing drawables count as targetHeight here, matching onMeasure, so alignment uses the
        // same row height.
        items.forEach { item ->
            val drawable = if (item.isPercent) percentDrawable else digitDrawables[item.digit]
            val height = getScaledHeight(drawable)
            maxItemHeight = maxOf(maxItemHeight, height)
        }

        // 2. 绘制每个数字/百分号
        var currentX = 0f
        items.forEachIndexed { index, item ->
            val drawable = if (item.isPercent) percentDrawable else digitDrawables[item.digit]
            if (drawable == null) {
                // 缺少数字图片时停止绘制，缺少百分号图片时跳过
                if (!item.isPercent) return
                return@forEachIndexed
            }

            // 应用颜色过滤
            colorFilter?.let { drawable.colorFilter = it } ?: drawable.clearColorFilter()

            // 计算图片尺寸
            val width = getScaledWidth(drawable)
            val height = getScaledHeight(drawable)
            
            // 垂直对齐计算
            val top = when (alignMode) {
                AlignMode.TOP -> 0f
                // Example: a row height of 126 and an 100 px image give top 13, centring the image
                // vertically.
                AlignMode.CENTER -> (maxItemHeight - height) / 2f
                AlignMode.BOTTOM -> (maxItemHeight - height).toFloat()
            }

            // 绘制图片
            drawable.setBounds(
                currentX.toInt(),
                top.toInt(),
                (currentX + width).toInt(),
                (top + height).toInt()
            )
            // Bounds are reset on every draw because the same Drawable instance is shared by every
            // repeated digit, such as both zeros in 100.
            drawable.draw(canvas)

            // 更新X坐标
            currentX += width
            // The gap choice mirrors onMeasure: digitGap only between two digits, otherwise
            // percentGap.
            if (index < items.size - 1) {
                // 添加间距
                currentX += if (!items[index].isPercent && !items[index + 1].isPercent) {
                    digitGap
                } else {
                    percentGap
                }
            }
        }

        // 恢复画布状态
        canvas.restore()
    }
}
