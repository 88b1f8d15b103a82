/*
 * Drives the bottom bar of a training screen, held in IncludeTrainingMainBinding, from a
 * TrainingViewModel. Construction attaches the caller's next listener and an ivTrainingPre handler
 * that adds the current question to the error list or removes it, based on the view model's
 * errorState. errorState swaps that icon during review, setBottom shows or hides bottom controls
 * by a type code, and isMultipleOptionQuestion tags the current question. The binding may be null,
 * in which case every view update is skipped through safe calls while view-model calls still run.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.utils

import android.view.View

import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.TrainingErrorListResetEvent
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingViewModel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.IncludeTrainingMainBinding
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

import org.greenrobot.eventbus.EventBus

class SimilarQuestionUtils(
    val includeViewBinding: IncludeTrainingMainBinding?,
    val viewModel: TrainingViewModel,
    val nextListener: OnUnDoubleClickListener?
) {

    init {
        // A null nextListener clears any click listener on tvTrainingNext, as
        // View.setOnClickListener does with null.
        includeViewBinding?.tvTrainingNext?.setOnClickListener(nextListener)

        includeViewBinding?.ivTrainingPre?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Status 1 means the question is already in the error list, matching the
                // already-added icon chosen in errorState, so a tap removes it; any other status,
                // including null, adds it.
                val errorState = viewModel.errorState.value?.status
                // The record id from the current answer is preferred, falling back to
                // viewModel.recordsId.
                val recordId = viewModel.answer.value?.recordId ?: viewModel.recordsId
                val questionId = viewModel.getQuestionId()
                // The reset event is posted before either branch, even when the ids are missing
                // and nothing is added or removed.
                EventBus.getDefault()
                    .post(TrainingErrorListResetEvent(questionId))
                if (errorState == 1) {
                    if (recordId != null && questionId != null) {
                        // Removal passes only questionId, but this branch still requires a
                        // recordId to be present.
                        viewModel.deleteErrorFromList(true, questionId)
                    }
                } else if (errorState != 1 && questionId != null
                    && recordId != null) {
                    viewModel.setUploadErrorList(questionId, recordId, true)
                }
            }
        })
    }


    fun errorState(status: Int) {
        // The icon changes only while isReview is true; otherwise the call does nothing.
        if (viewModel.isReview.value == true) {
            if (status == 1) {
                //已经加错题本
                includeViewBinding?.ivTrainingPre?.setImageResource(R.drawable.ic_add_errorlist_aleady)
            } else {
                //未加错题本
                includeViewBinding?.ivTrainingPre?.setImageResource(R.drawable.ic_add_errorlist_noyet)
            }
        }
    }

    fun setBottom(type: Int) {
        // Types 11 and 12 give the same layout: group 2, ivTrainingPre and a relabelled
        // tvTrainingNext shown. Type 13 shows the options and clEnter in place of next, type 10
        // only hides the icon and divider, and any other value changes nothing.
        when (type) {
            10 -> {
                includeViewBinding?.ivTrainingPre?.visibility = View.GONE
                includeViewBinding?.vLine?.visibility = View.GONE //分割线
            }

            11 -> {
                includeViewBinding?.clBottomGroup2?.visibility = View.VISIBLE
                includeViewBinding?.tvTrainingPre?.visibility =
                    View.GONE
                includeViewBinding?.clEnter?.visibility = View.GONE
                includeViewBinding?.tvTrainingNext?.visibility = View.VISIBLE
                includeViewBinding?.ivTrainingPre?.visibility = View.VISIBLE
                includeViewBinding?.tvTrainingNext?.setText(R.string.btn_training_back_to_topic_ask)
            }

            12 -> {
                includeViewBinding?.clBottomGroup2?.visibility = View.VISIBLE
                includeViewBinding?.tvTrainingPre?.visibility =
                    View.GONE
                includeViewBinding?.clEnter?.visibility = View.GONE
                includeViewBinding?.tvTrainingNext?.visibility = View.VISIBLE
                includeViewBinding?.ivTrainingPre?.visibility = View.VISIBLE
                includeViewBinding?.tvTrainingNext?.setText(R.string.btn_training_back_to_topic_ask)
            }

            13 -> {
                includeViewBinding?.llOption?.visibility = View.VISIBLE
                includeViewBinding?.clBottomGroup1?.visibility = View.GONE
                includeViewBinding?.clBottomGroup2?.visibility = View.VISIBLE
                includeViewBinding?.tvTrainingPre?.visibility =
                    View.GONE
                includeViewBinding?.clEnter?.visibility = View.VISIBLE
                includeViewBinding?.tvTrainingNext?.visibility = View.GONE
                includeViewBinding?.ivTrainingPre?.visibility = View.VISIBLE
            }

        }
    }




    fun isMultipleOptionQuestion() {
        // options is read before viewModel.isMultipleOptionQuestion runs, so that call cannot
        // change which list is checked.
        val options = viewModel.data.value?.questions?.options
        viewModel.isMultipleOptionQuestion()
        // A non-empty options list sets the current question's logicQuestionType to 1; null or
        // empty options leave it unchanged, and nothing is returned.
        if (options != null && options.size > 0) {
            viewModel.data.value?.questions?.logicQuestionType = 1

        }
    }
}
