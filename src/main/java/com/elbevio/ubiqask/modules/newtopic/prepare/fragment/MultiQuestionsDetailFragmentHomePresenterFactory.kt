/*
 * Zero-argument function that builds a new KeyboardInputPresenter on each call, for use where a
 * presenter producer is expected.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import com.elbevio.ubiqask.basechat.chat.presenter.ask.KeyboardInputPresenter

internal object MultiQuestionsDetailFragmentHomePresenterFactory :
    kotlin.jvm.functions.Function0<KeyboardInputPresenter> {
    override fun invoke(): KeyboardInputPresenter {
        return KeyboardInputPresenter()
    }
}
