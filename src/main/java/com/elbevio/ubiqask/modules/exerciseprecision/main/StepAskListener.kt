/*
 * Reacts to events from a solution-step page opened from the training fragment. It lowers the
 * fragment's open-page counter as pages close. It rebuilds the step's message count from the
 * totals captured before the page opened, then refreshes the step view. On pad, the step fragment
 * is removed once no pages remain open; otherwise the "question_step" entry is popped from the
 * back stack.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import android.view.View

import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager

import com.elbevio.ubiqask.base.BaseChatFragment
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.ui.pageport.TopicExplainDetailFragment

import kotlin.jvm.internal.Ref

class StepAskListener(
    private val trainingFragment: TrainingFragment,
    private val stepDto: QuestionAnswerDTO.SolutionStepDTO?,
    private val preStepDtoCount: Int,
    private val stepInfo: StepInfoParams,
    private val preStepInfoCount: Int,
    private val isPad: Boolean,
    private val stepFragment: Ref.ObjectRef<BaseChatFragment>
) : TopicExplainDetailFragment.OnStepAskListener {

    override fun onDismissed(msgCount: Int) {
        trainingFragment.mOpenPageCount -= 1
        if (null != stepDto) {
            // Adding to the captured base, not the current value, keeps repeated callbacks from
            // double counting: base 3 with msgCount 2 always gives 5.
            stepDto.msgNum = preStepDtoCount + msgCount
            stepInfo.msgNum = preStepInfoCount + msgCount
            trainingFragment.includeViewBinding!!.stepView.notifyItemChanged(stepInfo)
        }
    }

    override fun onRequestDismiss(msgCount: Int) {
        if (isPad) {
            trainingFragment.mOpenPageCount -= 1
            // The step fragment is removed only when the counter drops below 1. With two pages
            // open, the first request just lowers the counter from 2 to 1.
            if (trainingFragment.mOpenPageCount < 1) {
                stepFragment.element?.let { frg ->
                    val ft =
                        trainingFragment.requireActivity().supportFragmentManager.beginTransaction()
                    ft.remove(frg).commitAllowingStateLoss()
                    trainingFragment.activity?.findViewById<View>(R.id.cardview_step)
                        ?.visibility = View.GONE
                }
                trainingFragment.setStepPageBg(false)
            }
        } else {
            trainingFragment.activity?.window?.decorView?.let {
                // 移除窗口插入动画回调
                ViewCompat.setWindowInsetsAnimationCallback(it, null)
            }
            trainingFragment.activity?.supportFragmentManager?.popBackStack(
                "question_step", FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }

    override fun onRevNewRemoteMessage() {
        if (isPad && stepDto != null) {
            // Each new remote message sets the count to base plus one, not a running total, so
            // base 4 stays at 5 however many messages arrive.
            stepDto.msgNum = preStepDtoCount + 1
            stepInfo.msgNum = preStepInfoCount + 1
            trainingFragment.includeViewBinding!!.stepView.notifyItemChanged(stepInfo)
        }
    }
}
