/*
 * Passes the events of the Speak held in lastEvent to specialImg.execJs as a mutable list, and
 * does nothing when either is null.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import com.elbevio.ubiqask.modules.newtopic.domain.Speak
import kotlin.jvm.internal.Ref

internal suspend fun BoardFragment.execBlackBoardEvents(lastEvent: Ref.ObjectRef<Speak?>) {
    lastEvent.element?.run {
        events?.also {
            binding.specialImg.execJs(it.toMutableList())
        }
    }

}
