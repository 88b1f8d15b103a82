/*
 * Singleton factory that builds a new KeyboardInputPresenter on every invocation; instances are
 * not cached or reused here.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import com.elbevio.ubiqask.basechat.chat.presenter.ask.KeyboardInputPresenter
import kotlin.jvm.functions.Function0

internal object KeyboardInputPresenterFactory : Function0<KeyboardInputPresenter> {
    override fun invoke(): KeyboardInputPresenter {
        return KeyboardInputPresenter()
    }
}
