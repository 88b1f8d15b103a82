/*
 * Draws a four-step level indicator labelled Lv 1 to Lv 4, plus a progress image. setPosition
 * takes a zero-based level and highlights just that label. For levels above the first, it pins the
 * progress image to the chosen label: to its top edge in landscape and to its end edge otherwise.
 * Level 0 hides the image.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetExerciseLevelProgressBinding

class ExerciseLevelProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val binding = WidgetExerciseLevelProgressBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Starts with every label unhighlighted, the same state setPosition resets to.
     */
    init {
        binding.includeLevel1.setText("Lv 1")
        binding.includeLevel2.setText("Lv 2")
        binding.includeLevel3.setText("Lv 3")
        binding.includeLevel4.setText("Lv 4")
        binding.includeLevel1.setHighlight(false)
        binding.includeLevel2.setHighlight(false)
        binding.includeLevel3.setHighlight(false)
        binding.includeLevel4.setHighlight(false)
    }

    fun setPosition(position: Int) {
        // All labels are cleared first so at most one stays highlighted. A position outside 0..3
        // leaves none highlighted.
        binding.includeLevel1.setHighlight(false)
        binding.includeLevel2.setHighlight(false)
        binding.includeLevel3.setHighlight(false)
        binding.includeLevel4.setHighlight(false)
        when (position + 1) {
            1 -> {
                binding.includeLevel1.setHighlight(true)
            }
            2 -> {
                binding.includeLevel2.setHighlight(true)
            }
            3 -> {
                binding.includeLevel3.setHighlight(true)
            }
            4 -> {
                binding.includeLevel4.setHighlight(true)
            }
        }

        // Position 0 only hides the image and keeps its last constraint.
        if (position == 0) {
            binding.ivProgress.visibility = View.INVISIBLE
        } else {
            binding.ivProgress.visibility = View.VISIBLE
            // Example: position 2 in portrait sets endToEnd to includeLevel3, so the image ends at
            // the Lv 3 label; in landscape topToTop is set instead. For any other value of
            // position + 1 the constraint is left unchanged.
            val layoutParams = binding.ivProgress.layoutParams as ConstraintLayout.LayoutParams
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                when (position + 1) {
                    2 -> {
                        layoutParams.topToTop = binding.includeLevel2.id
                    }
                    3 -> {
                        layoutParams.topToTop = binding.includeLevel3.id
                    }
                    4 -> {
                        layoutParams.topToTop = binding.includeLevel4.id
                    }
                }
            } else {
                when (position + 1) {
                    2 -> {
                        layoutParams.endToEnd = binding.includeLevel2.id
                    }
                    3 -> {
                        layoutParams.endToEnd = binding.includeLevel3.id
                    }
                    4 -> {
                        layoutParams.endToEnd = binding.includeLevel4.id
                    }
                }
            }
            // Assigning the params back makes the view lay out again with the new constraint.
            binding.ivProgress.layoutParams = layoutParams
        }

    }
}
