/*
 * Handles a tap on an answer-card item by pointing the fragment's view model at that item, then
 * asking the view model to load data.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import com.elbevio.ubiqask.modules.exerciseprecision.widget.ItemClickListener

class AnswerCardClickListener(private val trainingFragment: TrainingFragment) :
    ItemClickListener {

    override fun clickListener(position: Int, bean: AnswerCardBean?) {
        // History-item pages select by record id, and every other page type selects by question
        // id; a null bean stores null.
        if (trainingFragment.viewModel.pageType == TrainingConstants.TYPE_PAGE_TRAINING_FEATURE_HISTORY_ITEM) {
            trainingFragment.viewModel.mRecordId = bean?.recordId
        } else {
            trainingFragment.viewModel.mSpecialQuestionId = bean?.questionId
        }
        trainingFragment.viewModel.requestData()
    }
}
