package com.elbevio.ubiqask.modules.newtopic.prepare.view

import com.elbevio.ubiqask.modules.newtopic.prepare.present.QuestionDetailPresenter

/**
 * Singleton function object that constructs a fresh QuestionDetailPresenter on every invocation
 * and holds no state.
 */
internal object QuestionDetailPresenterProvider : () -> QuestionDetailPresenter {
    override fun invoke(): QuestionDetailPresenter = QuestionDetailPresenter()
}
