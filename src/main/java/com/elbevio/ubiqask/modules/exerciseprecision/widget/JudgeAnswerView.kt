/*
 * A judgement-answer widget whose correct, wrong and half-correct rows report taps as indices 0, 1
 * and 2. setSelect paints the matching row with its own background and resets the others.
 * setDefaultSelect shows a fixed answer and then disables all three rows.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetJudgeAnswerBinding

/**判断题选项视图
 */
class JudgeAnswerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var listener: OnAnswerSelectedListener? = null

    /**
     * Indexed by the same option numbers as the click handlers, so its order must stay 0, 1, 2.
     */
    private val selectBgList = listOf(
            R.drawable.bg_shape_radius_8_stroke_a3d867_fill_ddfbc6,
            R.drawable.bg_shape_radius_8_stroke_ffb7b7_fill_ffe7e8,
            R.drawable.bg_shape_radius_8_stroke_ffd188_fill_fff8ec
    )

    private val binding = WidgetJudgeAnswerBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.llCorrect.setOnClickListener {
            listener?.onItemClick(0)
        }

        binding.llFault.setOnClickListener {
            listener?.onItemClick(1)
        }

        binding.llCorrectHalf.setOnClickListener {
            listener?.onItemClick(2)
        }

        // Making the root clickable lets it take touches that land between the rows, instead of
        // passing them to views behind.
        binding.root.isClickable = true
    }

    fun setEnable(isEnable: Boolean) {
        binding.llCorrect.isEnabled = isEnable
        binding.llFault.isEnabled = isEnable
        binding.llCorrectHalf.isEnabled = isEnable
    }

    fun setSelect(index: Int) {
        setSelectInner(index)
    }

    fun setDefaultSelect(index: Int) {
        setSelectInner(index)
        // Disabling after painting keeps the preset highlight, while clicks on the rows no longer
        // reach the listener.
        setEnable(false)
    }

    /**
     * Each row is decided on its own, so any index outside 0 to 2, such as -1, leaves all three
     * rows with the neutral background.
     */
    private fun setSelectInner(index: Int) {

        when (index) {
            0 -> binding.llCorrect.setBackgroundResource(selectBgList[0])
            else -> binding.llCorrect.setBackgroundResource(R.drawable.bg_shape_radius_8_stroke_f0ebf5_fill_empty)
        }

        when (index) {
            1 -> binding.llFault.setBackgroundResource(selectBgList[1])
            else -> binding.llFault.setBackgroundResource(R.drawable.bg_shape_radius_8_stroke_f0ebf5_fill_empty)
        }

        when (index) {
            2 -> binding.llCorrectHalf.setBackgroundResource(selectBgList[2])
            else -> binding.llCorrectHalf.setBackgroundResource(R.drawable.bg_shape_radius_8_stroke_f0ebf5_fill_empty)
        }

    }

    fun setOnAnswerSelectedListener(listener: OnAnswerSelectedListener) {
        this.listener = listener
    }

    interface OnAnswerSelectedListener {
        fun onItemClick(index:Int=0)
    }
}
