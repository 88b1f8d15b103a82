/*
 * Draws a centred row of rounded pill-shaped indicators, with the pill at currentItem wider and
 * painted in the selected colour. setViewPager registers a callback that updates currentItem and
 * asks for a redraw. The setters store a size or colour and call invalidate, so onDraw always
 * reads the latest fields. Colour setters also update the matching Paint. The @JvmName renames
 * keep these functions from clashing with the JVM setters that Kotlin generates for the public
 * properties.
 */
package com.elbevio.ubiqask.modules.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.elbevio.ubiqask.modules.metahome.R

class SimpleGalleryIndicator : View {

    /**
     * When this is zero, onDraw draws nothing.
     */
    private var indicatorCount = 0
    private var currentItem = 0

    var defaultColor = 0
    var selectedColor = 0

    var defaultIndicatorWidth = 0
    var selectedIndicatorWidth = 0
    var indicatorHeight = 0
    var spacing = 0
    private var positionOffset = 0f

    private var defaultPaint : Paint ?= null
    private var selectedPaint : Paint ?= null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Defaults are in dp converted to pixels. At a density of 2.0, for example, the unselected
     * pill is 20 px wide and the selected one 40 px. The paints take their colours from colour
     * resources, not from defaultColor, so defaultColor and defaultPaint can differ until
     * setDefaultColor sets both.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        defaultPaint = Paint().apply { isAntiAlias = true }
        selectedPaint = Paint().apply { isAntiAlias = true }

        defaultColor = 0xFFD8D8D8.toInt()
        selectedColor = context.resources.getColor(R.color.UBIQ_COLOR_4949FC)

        defaultIndicatorWidth = dpToPx(context,10)
        selectedIndicatorWidth = dpToPx(context,20)
        indicatorHeight = dpToPx(context, 10)
        spacing = dpToPx(context, 16)



        defaultPaint!!.color = context.getColor(R.color.circle_radio_unselect)
        selectedPaint!!.color = context.getColor(R.color.UBIQ_COLOR_4949FC)
    }

    /**
     * Does not check currentItem against the new count.
     */
    fun setIndicatorCount(items: Int) {
        indicatorCount = items
        invalidate()
    }

    @JvmName("applyDefaultColor")
    fun setDefaultColor(defaultColor: Int) {
        this.defaultColor = defaultColor
        defaultPaint!!.color = defaultColor
        invalidate()
    }

    @JvmName("applySelectedColor")
    fun setSelectedColor(selectedColor: Int) {
        this.selectedColor = selectedColor
        selectedPaint!!.color = selectedColor
        invalidate()
    }

    @JvmName("applyDefaultIndicatorWidth")
    fun setDefaultIndicatorWidth(defaultIndicatorWidth: Int) {
        this.defaultIndicatorWidth = defaultIndicatorWidth
        invalidate()
    }

    @JvmName("applySelectedIndicatorWidth")
    fun setSelectedIndicatorWidth(selectedIndicatorWidth: Int) {
        this.selectedIndicatorWidth = selectedIndicatorWidth
        invalidate()
    }

    @JvmName("applyIndicatorHeight")
    fun setIndicatorHeight(indicatorHeight: Int) {
        this.indicatorHeight = indicatorHeight
        invalidate()
    }

    @JvmName("applySpacing")
    fun setSpacing(spacing: Int) {
        this.spacing = spacing
        invalidate()
    }

    /**
     * A null pager registers nothing. currentItem follows the position reported while the pages
     * scroll, as well as the one reported when a page is selected.
     */
    fun setViewPager(viewPager: ViewPager2?) {
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                currentItem = position
                invalidate()
            }

            override fun onPageSelected(position: Int) {
                currentItem = position
                invalidate()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (indicatorCount == 0) {
            return
        }

        val width = width
        val height = height

        // Both branches give the same width: one selected pill plus one step (unselected width
        // plus spacing) for each other indicator. At a density of 1 with 3 indicators, that is 20
        // + 2 × 26 = 72, so a 200 px wide view starts drawing at x = 64.
        val totalWidth = if (currentItem == indicatorCount - 1) {
            selectedIndicatorWidth + (indicatorCount - 1) * (defaultIndicatorWidth + spacing)
        } else {
            selectedIndicatorWidth + (indicatorCount - 1) * (defaultIndicatorWidth + spacing)
        }

        val startX = (width - totalWidth) / 2
        val centerY = height / 2

        for (i in 0 until indicatorCount) {
            val left: Float
            val right: Float
            val paintToUse: Paint?
            if (i==currentItem){
                left = (startX + i * (defaultIndicatorWidth + spacing)).toFloat()
                right = left + selectedIndicatorWidth
                paintToUse = selectedPaint
            }else{
                left = (startX + i * (defaultIndicatorWidth + spacing)).toFloat()
                right = left + defaultIndicatorWidth
                paintToUse = defaultPaint
            }

            // The pills are centred vertically using integer halves of the height. The corner
            // radius of half the height makes their ends round.
            val top = (centerY - indicatorHeight / 2).toFloat()
            val bottom = (centerY + indicatorHeight / 2).toFloat()

            canvas.drawRoundRect(left, top, right, bottom, (indicatorHeight / 2).toFloat(), (indicatorHeight / 2).toFloat(), paintToUse!!)
        }

        // Draws the selected pill a second time, shifted by positionOffset steps. While
        // positionOffset is 0, it lands exactly on the rectangle drawn in the loop.
        val animatedLeft = startX + currentItem * (defaultIndicatorWidth + spacing) + positionOffset * (defaultIndicatorWidth + spacing)
        val animatedRight = animatedLeft + selectedIndicatorWidth
        val animatedTop = (centerY - indicatorHeight / 2).toFloat()
        val animatedBottom = (centerY + indicatorHeight / 2).toFloat()

        canvas.drawRoundRect(
            animatedLeft, animatedTop,
            animatedRight, animatedBottom,
            (indicatorHeight / 2).toFloat(), (indicatorHeight / 2).toFloat(), selectedPaint!!)
    }

    /**
     * Uses the width spec's size whatever its mode, and ignores the height spec, sizing the height
     * to exactly one pill.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val desiredHeight = indicatorHeight
        setMeasuredDimension(width, desiredHeight)
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at a density of 1.5 gives 15 px.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        return Math.round(dp * context.resources.displayMetrics.density)
    }

}
