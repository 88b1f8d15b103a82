/*
 * Singleton function object that builds a new KeyboardInputPresenter each time it is invoked.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import com.elbevio.ubiqask.basechat.chat.presenter.ask.KeyboardInputPresenter

internal object KeyboardInputPresenterProvider : () -> KeyboardInputPresenter {
    override fun invoke(): KeyboardInputPresenter = KeyboardInputPresenter()
}
