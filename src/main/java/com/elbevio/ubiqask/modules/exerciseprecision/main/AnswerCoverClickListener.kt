/*
 * Routes button taps from the answer overlay to the training fragment and its view model. Each
 * callback either moves on to another question and hides the overlay, or ends the page. The
 * similar-question flag or the page type decides which.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import android.view.View

/**
 * 答案浮层点击回调
 */
class AnswerCoverClickListener(
    private val isSimilarQuestionTraining: Boolean,
    private val trainingFragment: TrainingFragment
) : AnswerClickListener {

    override fun onNextClick() {
        // In similar-question training, the next tap closes the page instead of advancing, and the
        // overlay is not hidden first.
        if (isSimilarQuestionTraining) {
            trainingFragment.pageFinish()
        } else {
            if (trainingFragment.viewModel.isSpecialNew()) {
                // In the new special flow, the bottom group is hidden before the view model moves
                // on, instead of calling the fragment's nextQuestion.
                trainingFragment.includeViewBinding?.clBottomGroup1?.visibility = View.GONE
                trainingFragment.viewModel.specialNext()
            } else {
                trainingFragment.nextQuestion()
            }
            trainingFragment.hideAnswerCoverView()
        }
    }

    override fun onAddError(isAleadyAdd: Boolean) {
        trainingFragment.funAddErrorBook(isAleadyAdd)
    }

    override fun onAddCorrectionNotebookClick() {}

    override fun onJumpXiaosiClick() {}

    override fun onJumpSummaryClick() {
        if (trainingFragment.viewModel.getPageType() != TrainingConstants.TYPE_PAGE_SPECIAL_FEATURE) {
            trainingFragment.nextQuestion()
            trainingFragment.hideAnswerCoverView()
        } else {
            trainingFragment.pageFinish()
        }
    }

    override fun selectClassroomType() {}

    override fun endGroupQuestion() {
        if (trainingFragment.viewModel.getPageType() != TrainingConstants.TYPE_PAGE_SPECIAL_FEATURE) {
            trainingFragment.pageFinish()
            trainingFragment.viewModel.sensorClickCompleteQuestions()
        } else {
            trainingFragment.viewModel.report()
        }
    }
}
