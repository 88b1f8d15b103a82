/*
 * Gives empty defaults for five callbacks, so subclasses must implement only onNextClick and
 * onAddError, which stay abstract.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

abstract class AnswerClickListenerImpl : AnswerClickListener {
    override fun selectClassroomType() {

    }

    override fun endGroupQuestion() {

    }

    override fun onJumpXiaosiClick() {

    }

    override fun onJumpSummaryClick() {

    }

    override fun onAddCorrectionNotebookClick() {

    }
}
