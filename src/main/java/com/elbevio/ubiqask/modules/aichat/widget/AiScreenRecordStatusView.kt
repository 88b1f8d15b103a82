/*
 * A screen-recording status bar whose close button forwards each click to one caller-supplied
 * callback and reports the click to Sensors Data auto-tracking.
 */
package com.elbevio.ubiqask.modules.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetAiScreenRecordBinding

class AiScreenRecordStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null until a listener is set; clicks before then are still tracked but trigger nothing.
     */
    private var onExitScreenRecordClickListener: (() -> Unit)? = null

    private val binding: WidgetAiScreenRecordBinding by lazy { WidgetAiScreenRecordBinding.inflate(LayoutInflater.from(context), this@AiScreenRecordStatusView) }

    /**
     * Reading binding here forces inflation during construction, so the close button exists before
     * any caller uses the view.
     */
    init {
        binding.closeScreenRecordBtn.setOnClickListener { view ->
            onExitScreenRecordClickListener?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setOnExitScreenRecordClickListener(listener: () -> Unit) {
        onExitScreenRecordClickListener = listener
    }
}
