/*
 * Shows three filter tabs (tv_all, tv_right, tv_fault) as a row with one highlighted tab. Each
 * constructor inflates the layout and highlights tab 0, which also caches the three views in
 * tvList through initView. setOnItemClickListener then enables or disables the tabs. While tvList
 * is still cached, it attaches handlers that report the tab index, move the highlight and record a
 * click tracking event.
 */
package com.elbevio.ubiqask.modules.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils

class FilterIndicator : ConstraintLayout {

    /**
     * Tabs in fixed order all, right, fault; the position of a view here is the index reported to
     * OnItemClickListener.
     */
    private var tvList: List<TextView>? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.widget_indicator_filter_layout, this, true)
        selectIndex(0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_indicator_filter_layout, this, true)
        selectIndex(0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_indicator_filter_layout, this, true)
        selectIndex(0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.widget_indicator_filter_layout, this, true)
        selectIndex(0)
    }

    /**
     * With canselect false and the tabs already cached, initView clears tvList, so the run block
     * below is skipped and no handler is attached.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?, canselect: Boolean = true) {
        initView(canselect)
        tvList?.run {
            get(0).setOnClickListener {
                // Order per tap: the listener is told first, then the highlight moves, then the
                // click is tracked.
                listener?.onItemClick(0)
                selectIndex(0)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            get(1).setOnClickListener {
                listener?.onItemClick(1)
                selectIndex(1)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            get(2).setOnClickListener {
                listener?.onItemClick(2)
                selectIndex(2)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Any index other than 0 to 2 leaves every tab unhighlighted, with the secondary text colour.
     */
    private fun selectIndex(index: Int) {
        // Called with enable true, so if tvList was cleared, this rebuilds it and re-enables all
        // three tabs.
        initView()
        tvList?.run {
            for (i in indices) {
                if (i == index) {
                    // Pad-supported pages use a different selected background, and the selected
                    // text is white in both cases.
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                        this[i].setBackgroundResource(R.drawable.shape_round_bluetopurole)
                    } else {
                        this[i].setBackgroundResource(R.drawable.shape_gradient_button_radius_28)
                    }
                    this[i].setTextColor(getResources().getColor(R.color.white, null))
                } else {
                    this[i].background = null
                    this[i].setTextColor(getResources().getColor(R.color.ubiq_color_text_secondary, null))
                }
            }
        }
    }

    private fun initView(enable: Boolean = true) {
        if (tvList.isNullOrEmpty()) {
            val tv_all = findViewById<TextView>(R.id.tv_all)
            tv_all.isEnabled = enable
            val tv_right = findViewById<TextView>(R.id.tv_right)
            tv_right.setEnabled(enable)
            val tv_fault = findViewById<TextView>(R.id.tv_fault)
            tv_fault.setEnabled(enable)
            tvList = listOf(tv_all, tv_right, tv_fault)
        } else {
            findViewById<TextView>(R.id.tv_all).isEnabled = enable
            findViewById<TextView>(R.id.tv_right).isEnabled = enable
            findViewById<TextView>(R.id.tv_fault).isEnabled = enable
            // Disabling drops the cached views, so later calls rebuild the list
            if (!enable) {
                tvList = null
            }
        }
    }

    interface OnItemClickListener {
        /**
         * Receives 0, 1 or 2 for the tapped tab.
         */
        fun onItemClick(position: Int)
    }
}
