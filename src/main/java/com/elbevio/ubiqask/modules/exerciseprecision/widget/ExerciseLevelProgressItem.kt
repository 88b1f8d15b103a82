/*
 * An item view showing a level label over one of two stacked icons, where setHighlight swaps the
 * visible icon and the label colour and setText sets the label; the two calls can come in any
 * order.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetExerciseLevelProgressItemBinding

/**练习题列表item
 */
class ExerciseLevelProgressItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    ) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with attachToRoot true places the layout's views directly under this
     * ConstraintLayout.
     */
    private val binding = WidgetExerciseLevelProgressItemBinding.inflate(
            LayoutInflater.from(context), this, true
    )

    fun setText(text: String) {
        binding.tvLevel.text = text
    }


    /**
     * Both icons are switched with INVISIBLE rather than GONE, so they keep their space and the
     * layout does not shift. The text colour is set even in landscape, where the label is hidden.
     */
    fun setHighlight(highlight: Boolean) {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏仅显示icon
            binding.tvLevel.visibility = View.INVISIBLE
        }
        if (highlight) {
            binding.ivDefaultPort.visibility = INVISIBLE
            binding.ivHighlightPort.visibility = VISIBLE
            binding.tvLevel.setTextColor(resources.getColor(R.color.white, null))
        } else {
            binding.ivDefaultPort.visibility = VISIBLE
            binding.ivHighlightPort.visibility = INVISIBLE
            binding.tvLevel.setTextColor(resources.getColor(R.color.white60, null))
        }
    }
}
