/*
 * Draws a two-item tab indicator, inflated from widget_indicator_layout, and keeps it in step with
 * a ViewPager2. The tabs react only after setViewPager2 is called. That call registers a
 * page-change callback, which records the page in selected and swaps the styling, and it wires
 * each tab to scroll the pager to its page. The select and unselect helpers change the text
 * colour, choose which of the two images is visible, and clear each tab's background.
 */
package com.elbevio.ubiqask.modules.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.elbevio.ubiqask.modules.metahome.R

class PageIndicatorView : ConstraintLayout {
    private var viewPager: ViewPager2? = null
    /**
     * The last page index reported by onPageSelected. It starts at 0 and is what getSelect
     * returns.
     */
    var selected = 0
    var oldText: TextView? = null
    var oldIv: ImageView? = null
    /**
     * Kept so that a later setViewPager2 call can pass it to unregisterOnPageChangeCallback before
     * a new callback replaces it.
     */
    var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.widget_indicator_layout, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_indicator_layout, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_indicator_layout, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        LayoutInflater.from(context).inflate(R.layout.widget_indicator_layout, this, true)
    }

    fun setViewPager2(viewPager: ViewPager2) {
        onPageChangeCallback?.let {
            viewPager.unregisterOnPageChangeCallback(it)
        }
        this.viewPager = viewPager
        onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            // Only position 0 styles the first tab as selected. Every other position, including
            // any beyond 1, styles the second.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selected = position
                if (position == 0) {
                    selectCl1()
                    unselectCl2()
                } else {
                    selectCl2()
                    unselectCl1()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        }
        this.viewPager!!.registerOnPageChangeCallback(onPageChangeCallback!!)

        // The first tab smooth-scrolls to item 0 and the second to item 1. When the page actually
        // changes, onPageSelected restyles the tabs.
        findViewById<ConstraintLayout>(R.id.cl_content1).setOnClickListener {
            viewPager.setCurrentItem(0,true)
        }

        findViewById<ConstraintLayout>(R.id.cl_content2).setOnClickListener {
            viewPager.setCurrentItem(1,true)
        }

        // Styles the first tab as selected up front, because the callback runs only on later page
        // changes.
        selectCl1()
        unselectCl2()
    }

    fun getSelect() = selected

    /**
     * Each select helper also hides the other tab's image, so after a page change only the
     * selected tab's image shows. Backgrounds are set to null in both states.
     */
    private fun selectCl1() {
        findViewById<ConstraintLayout>(R.id.cl_content1)?.background = null
        findViewById<ImageView>(R.id.iv_content1)?.visibility = VISIBLE
        findViewById<ImageView>(R.id.iv_content2)?.visibility = GONE
        findViewById<TextView>(R.id.tv_content1).setTextColor(resources.getColor(R.color.COLOR_1A1A1A, null))
    }

    /**
     * The unselect helpers switch the text to the secondary colour and hide only their own tab's
     * image.
     */
    private fun unselectCl1() {
        findViewById<ConstraintLayout>(R.id.cl_content1).background = null
        findViewById<TextView>(R.id.tv_content1).setTextColor(resources.getColor(R.color.ubiq_color_text_secondary, null))
        findViewById<ImageView>(R.id.iv_content1)?.visibility = GONE
    }

    private fun selectCl2() {
        findViewById<ConstraintLayout>(R.id.cl_content2)?.background = null
        findViewById<ImageView>(R.id.iv_content2)?.visibility = VISIBLE
        findViewById<ImageView>(R.id.iv_content1)?.visibility = GONE
        findViewById<TextView>(R.id.tv_content2).setTextColor(resources.getColor(R.color.COLOR_1A1A1A, null))
    }

    private fun unselectCl2() {
        findViewById<ConstraintLayout>(R.id.cl_content2).background = null
        findViewById<TextView>(R.id.tv_content2).setTextColor(resources.getColor(R.color.ubiq_color_text_secondary, null))
        findViewById<ImageView>(R.id.iv_content2)?.visibility = GONE
    }


}
