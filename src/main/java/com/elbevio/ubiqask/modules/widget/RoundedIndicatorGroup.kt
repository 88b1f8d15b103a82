/*
 * Row of RoundedIndicator dots that follows a ViewPager2. A setup call rebuilds one dot per page
 * and registers a page callback that stretches dots from scroll offsets and the selected page.
 * When inflated, styling comes from XML attributes; the context-only constructor skips them. The
 * banner variant wraps pager positions onto dots with a modulo.
 */
package com.elbevio.ubiqask.modules.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.garrora.smart.kit_cropper.util.DpUtil
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 圆角指示器列表
 * 1.设置[View.setVisibility]设置展示或隐藏
 * 2.配合[ViewPager2]或[BannerViewPager]使用
 */
class RoundedIndicatorGroup : LinearLayout {
    /**
     * These stay null unless the view is inflated with attributes; null means each dot keeps its
     * own default.
     */
    private var colorDefault: Int? = null
    private var colorChecked: Int? = null
    private var dia: Float? = null
    val indicators: MutableList<RoundedIndicator> = ArrayList()
    private var indicatorCount = 0
    /**
     * Kept together so the next setup call can unregister the callback from the pager it was added
     * to.
     */
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    private var pagedViewPager: ViewPager2? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initParams(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initParams(attrs)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initParams(attrs)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
    }

    private fun initParams(attrs: AttributeSet?) {
        if (null != attrs) {
            val typeArray =
                context.obtainStyledAttributes(attrs, R.styleable.RoundedIndicatorGroup)
            colorDefault = typeArray.getColor(
                R.styleable.RoundedIndicatorGroup_circleColorDefault,
                Color.parseColor("#d9d9d9")
            )
            colorChecked = typeArray.getColor(
                R.styleable.RoundedIndicatorGroup_circleColorChecked,
                Color.parseColor("#615DFF")
            )
            dia = typeArray.getDimension(
                R.styleable.RoundedIndicatorGroup_circleDia,
                (1 * DpUtil.dp2px(6)).toFloat()
            )
            typeArray.recycle()
        }
    }

    private fun initIndicators(count: Int) {
        // 生成指示器
        for (index in 0 until count) {
            val indicator = RoundedIndicator(context)
            colorDefault?.let { indicator.circleColorDefault = it }
            colorChecked?.let { indicator.circleColorChecked = it }
            // The dimension is truncated to whole pixels and also becomes each dot's layout
            // height.
            dia?.let { indicator.circleDia = it.toInt() }
            val indicatorParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                indicator.circleDia
            )
            // A 3dp gap follows every dot except the last, so the row stays centred with no
            // trailing space.
            indicatorParams.marginEnd = if (index < count - 1) DpUtil.dp2px(3) else 0
            indicator.layoutParams = indicatorParams
            // The first dot starts full, so the row shows page 0 as current until a callback says
            // otherwise.
            indicator.setProgress(if(index == 0) 1f else 0f)
            addView(indicator)
            indicators.add(indicator)
        }
    }

    /**
     * 指定[ViewPager2]设置关联
     */
    fun setupWithViewPager2(viewPager: ViewPager2, count: Int) {
        // count must cover every position the pager reports, because the callbacks index
        // indicators directly by position.
        this.indicatorCount = count
        // The old dots are cleared so that repeated setup calls do not stack indicators. The
        // earlier pager callback is unregistered.
        pageCallback?.let { pagedViewPager?.unregisterOnPageChangeCallback(it) }
        pagedViewPager = viewPager
        removeAllViews()
        indicators.clear()
        // 生成指示器
        initIndicators(count)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // 设置滚动距离
                if (positionOffset > 0) {
                    // The current dot shrinks as the next one grows. For example, position 1 with
                    // offset 0.3 gives dot 1 progress 0.7 and dot 2 progress 0.3, while offset
                    // 0.95 snaps them to 0 and 1. A settled offset of 0 skips this branch.
                    indicators[position].setProgress(1 - positionOffset)
                    // Clamped so a scroll past the last page never indexes beyond the end.
                    val nextPo = if (position + 1 > indicators.size - 1) {
                        indicators.size - 1
                    } else {
                        position + 1
                    }
                    indicators[nextPo].setProgress(positionOffset)
                }
            }

            override fun onPageSelected(position: Int) {//单个滚动改变位置
                super.onPageSelected(position)
                // Resetting every dot first clears any partial progress left by an interrupted
                // drag.
                for (index in indicators) {
                    index.setProgress(0f)
                }
                indicators[position].setProgress(1f)
            }
        }.also { pageCallback = it })
    }

    /**
     * 指定[ViewPager2]设置关联
     */
    fun setupWithViewPagerForBanner(viewPager: ViewPager2, count: Int) {
        // count must be above zero, because getPosition divides by it.
        this.indicatorCount = count
        pageCallback?.let { pagedViewPager?.unregisterOnPageChangeCallback(it) }
        pagedViewPager = viewPager
        removeAllViews()
        indicators.clear()
        initIndicators(count)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // 设置滚动距离
                if (positionOffset > 0) {
                    // Example with count 3: position 5 and offset 0.4 give dot 2 progress 0.6, and
                    // position 6 wraps to dot 0 with progress 0.4.
                    indicators[getPosition(position)].setProgress(1 - positionOffset)
                    val nextPo = if (getPosition(position + 1) <= indicators.size - 1) {
                        getPosition(position + 1)
                    } else {
                        indicators.size - 1
                    }
                    indicators[nextPo].setProgress(positionOffset)
                }
            }

            // Maps any adapter position onto a dot index below indicatorCount; for example, 7 % 3
            // is 1.
            private fun getPosition(num: Int): Int = num % indicatorCount

            override fun onPageSelected(position: Int) {//单个滚动改变位置
                super.onPageSelected(position)
                for (index in indicators) {
                    index.setProgress(0f)
                }
                // The selected position wraps the same way, so position 3 with count 3 lights dot
                // 0.
                indicators[getPosition(position)].setProgress(1f)
            }
        }.also { pageCallback = it })
    }
}
