/*
 * A homework card that shows either a state label or an unfinished-homework count drawn as digit
 * images. setNum picks the layout from the state and records it in oldState. Repeated No or
 * Complete calls return early without touching the views. UnComplete always redraws, because its
 * count can change between calls.
 */
package com.elbevio.ubiqask.modules.main.home.study.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.LayoutClassHomeworkHomeBinding

class StudyHomeWorkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    var oldState: HomeWorkState? = null
    var mViewBinding: LayoutClassHomeworkHomeBinding = LayoutClassHomeworkHomeBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * The list index is the digit drawn, so the entries must stay in order from 0 to 9.
     */
    val numberRes: List<Int> = listOf(
        R.drawable.icon_homework_style_0,
        R.drawable.icon_homework_style_1,
        R.drawable.icon_homework_style_2,
        R.drawable.icon_homework_style_3,
        R.drawable.icon_homework_style_4,
        R.drawable.icon_homework_style_5,
        R.drawable.icon_homework_style_6,
        R.drawable.icon_homework_style_7,
        R.drawable.icon_homework_style_8,
        R.drawable.icon_homework_style_9
    )


    /**
     * 更改未完成作业数
     */
    fun setNum(state: HomeWorkState, size: Int? = null) {
        when (state) {
            HomeWorkState.No -> {
                if (oldState == HomeWorkState.No) return
                mViewBinding.tvHint.text = "暂无新作业"
                mViewBinding.llNumber.visibility = View.GONE
                mViewBinding.ivLabelState.visibility = View.VISIBLE
                mViewBinding.ivLabelState.setImageResource(R.drawable.icon_home_homework_state_no)
            }
            HomeWorkState.Complete -> {
                if (oldState == HomeWorkState.Complete) return
                mViewBinding.tvHint.text = "已完成全部作业"
                mViewBinding.llNumber.visibility = View.GONE
                mViewBinding.ivLabelState.visibility = View.VISIBLE
                mViewBinding.ivLabelState.setImageResource(R.drawable.icon_home_homework_state_complete)
            }
            HomeWorkState.UnComplete -> {
                mViewBinding.llNumber.visibility = View.VISIBLE
                mViewBinding.ivLabelState.visibility = View.GONE

                // A missing size is shown as one unfinished assignment.
                val number = size ?: 1
                mViewBinding.tvHint.text = "${number}份未完成"

                var res1: Int = -1
                var res2: Int = -1
                // The images are capped at 99, while tvHint still shows the real count; for
                // example, 150 draws 9 and 9.
                if (number > 99) {
                    res1 = 9
                    res2 = 9
                } else if (number >= 10) {
                    // res1 is the ones digit for iv1 and res2 the tens digit for iv10; for
                    // example, 42 gives res1 = 2 and res2 = 4.
                    res1 = number % 10
                    res2 = number / 10
                } else {
                    // Here number is used directly as the index, so it must be 0 to 9. res2 stays
                    // -1, which hides iv10 below.
                    res1 = number
                    mViewBinding.iv10.visibility = View.GONE
                }

                mViewBinding.iv1.setImageResource(numberRes[res1])
                if (res2 >= 0) {
                    mViewBinding.iv10.visibility = View.VISIBLE
                    mViewBinding.iv10.setImageResource(numberRes[res2])
                } else {
                    mViewBinding.iv10.visibility = View.GONE
                }
            }
        }
        // The state is recorded after every branch, so the early returns compare against the state
        // shown last.
        oldState = state
    }


}
