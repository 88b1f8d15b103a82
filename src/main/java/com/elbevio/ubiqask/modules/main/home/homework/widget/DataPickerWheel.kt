/*
 * Shows two non-looping wheels, year on the left and month on the right, with confirm and reset
 * buttons, and reports the chosen texts and indices to a DatePickerListener. Every constructor
 * inflates the shared layout into this view and then calls refresh. refresh finds both wheels,
 * styles and fills them, stores them in yLoopView and mLoopView, and wires the buttons. setDefDate
 * and rest move the stored wheels by index: year index 15 is the current year and a month index
 * equals Calendar.MONTH.
 */
package com.elbevio.ubiqask.modules.main.home.homework.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.ui.widget.loopview.LoopView
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Locale

class DataPickerWheel : ConstraintLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_time_wheel, this, true)
        refresh()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_time_wheel, this, true)
        refresh()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_time_wheel, this, true)
        refresh()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_time_wheel, this, true)
        refresh()
    }

    /**
     * Must run after inflation because it looks up the wheels and buttons by id.
     */
    private fun refresh() {
        //  左侧 年份
        val loopViewYear: LoopView = findViewById(R.id.loopViewYear)
        setStyle(loopViewYear)
        loopViewYear.setItems(getYearList())
        // The year list runs from 15 years back to 15 years ahead, so index 15 is the current
        // year.
        loopViewYear.initPosition = 15
        yLoopView = loopViewYear

        //   右侧 月份
        val loopViewYMonth: LoopView = findViewById(R.id.loopViewYMonth)
        setStyle(loopViewYMonth)
        loopViewYMonth.setItems(getMonthList())
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH)
        // Calendar.MONTH is zero-based and matches the list order: March gives 2, which selects
        // the third entry.
        loopViewYMonth.initPosition = currentMonth
        mLoopView = loopViewYMonth

        // Reads both wheels at tap time. Nothing is reported when no listener is set, but the
        // click is still tracked.
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            if (clickListener != null) {
                val year = yLoopView?.selectText
                val yp = yLoopView?.selectedItem
                // 获取选中的月份文本
                val monthText = mLoopView?.selectText

                val mp = mLoopView?.selectedItem

                clickListener!!.onConfirm(year, yp, monthText, mp)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<TextView>(R.id.tvRest).setOnClickListener {
            rest()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun setStyle(loopViewYear: LoopView) {
        loopViewYear.setTextSize(16f)
        loopViewYear.setOuterTextColor(Color.parseColor("#666666"))
        loopViewYear.setCenterTextColor(Color.parseColor("#1A1A1A"))
        loopViewYear.setDividerColor(Color.parseColor("#00F4F4F9"))
        loopViewYear.setItemsVisibleCount(10)
        loopViewYear.setNotLoop()
    }

    private var yLoopView: LoopView? = null
    private var mLoopView: LoopView? = null

    /**
     * Takes wheel indices, not calendar values. A negative value in either argument resets both
     * wheels to the current year and month, and the other value is not applied.
     */
    fun setDefDate(yp: Int, mp: Int) {
        if (yp < 0 || mp < 0) {
            rest()
        } else {
            yLoopView?.setCurrentPosition(yp)
            mLoopView?.setCurrentPosition(mp)
        }
    }

    /**
     * Recomputes the month on each call, so a reset follows the calendar at the time of the tap.
     */
    private fun rest() {
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH)
        mLoopView?.setCurrentPosition(currentMonth)
        yLoopView?.setCurrentPosition(15)
    }

    //获取年的列表
    fun getYearList(): List<String> {
        // 获取当前年份
        val currentYear = LocalDate.now().year
        // Yields 31 labels in ascending order, each suffixed with 年.
        return (currentYear - 15..currentYear + 15).map { "${it}年" }
    }

    fun getMonthList(): List<String> {
        val calendar = Calendar.getInstance()
        // first day of month, so that setting a shorter month does not roll over
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val dateFormat = SimpleDateFormat("M月", Locale.getDefault())
        // The pattern M月 has no leading zero, so the twelve labels run from 1月 to 12月, and index 0
        // is the first month.
        return (0..11).map {
            calendar.set(Calendar.MONTH, it) // 设置月份
            dateFormat.format(calendar.time)
        }
    }

    private var clickListener: DatePickerListener? = null
    fun setClickListener(listener: DatePickerListener) {
        clickListener = listener
    }
}
