/*
 * A mode-picker panel that passes taps on its normal-mode, exam-mode and close images to a single
 * listener.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetExerciseModeSelectorBinding

/**练习题模式选择页
 */
class ExerciseModeChooseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until setOnModeSelectedListener is called, so taps before that do nothing; a
     * later call replaces the earlier listener.
     */
    private var listener: OnModeSelectedListener? = null

    private val binding = WidgetExerciseModeSelectorBinding.inflate(
            LayoutInflater.from(context), this, true
    )

    /**
     * Each click handler reads the listener when the tap happens, which is why the handlers can be
     * wired here before any listener exists.
     */
    init {
        binding.ivExerciseModeNormal.setOnClickListener {
            listener?.onNormalModeSelected()
        }

        binding.ivExerciseModeExamination.setOnClickListener {
            listener?.onExamModeSelected()
        }

        binding.ivClose.setOnClickListener {
            listener?.onClose()
        }
    }

    fun setOnModeSelectedListener(listener: OnModeSelectedListener) {
        this.listener = listener
    }

    interface OnModeSelectedListener {
        fun onNormalModeSelected()
        fun onExamModeSelected()
        fun onClose()
    }
}
