/*
 * Inflates a wave-progress layout into itself in every constructor; setRatioY then passes a
 * fraction to the inner wave view and shows it as a whole percentage. On pages where the pad rules
 * report no pad support, it also applies the rounded widget background.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils

class RoundWaveProgressView : ConstraintLayout {
    constructor(context: Context) : super(context){
        LayoutInflater.from(context).inflate(R.layout.widget_wave_progress, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.widget_wave_progress, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.widget_wave_progress, this, true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.widget_wave_progress, this, true)

    }

    fun setRatioY(ratio: Float) {
        var waveView = findViewById<WaveProgressView>(R.id.waveview)
        val rlView = findViewById<ViewGroup>(R.id.rl_view)
        waveView.setRatioY(ratio)
        // The background drawable is applied only when the page is not pad-supported; otherwise
        // the layout keeps its own background.
        if(!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            rlView.setBackgroundResource(R.drawable.bg_widget_waveview)
        }
        // The fraction is scaled and truncated, not rounded: 0.456 becomes 45.6 and then "45%",
        // and a ratio above 1 yields a figure over 100.
        findViewById<TextView>(R.id.tv_progress).text = "${(ratio*100).toInt()}%"
    }
}
