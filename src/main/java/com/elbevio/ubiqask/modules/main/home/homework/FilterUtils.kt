/*
 * Restyles a filter title TextView to show whether its filter is selected: selected means the main
 * text colour, bold type and the select end icon, while unselected swaps all three for the
 * auxiliary colour, normal type and the unselect icon.
 */
package com.elbevio.ubiqask.modules.main.home.homework

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elbevio.ubiqask.modules.metahome.R

class FilterUtils {
    companion object {
        fun setFilterState(tvTitle: TextView?, isSelect: Boolean, context: Context) {
            var titleColor = R.color.ubiq_color_main
            var drawableId = R.drawable.ic_error_source_select2
            var typeFace = Typeface.defaultFromStyle(Typeface.BOLD)
            if (!isSelect) {
                titleColor = R.color.ubiq_color_text_auxiliary
                drawableId = R.drawable.ic_error_source_unselect2
                typeFace = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            // A null view makes the whole call a no-op.
            tvTitle?.let {
                it.setTextColor(ContextCompat.getColor(context, titleColor))
                it.typeface = typeFace
                it.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, context.getDrawable(drawableId), null)
            }
        }
    }
}
