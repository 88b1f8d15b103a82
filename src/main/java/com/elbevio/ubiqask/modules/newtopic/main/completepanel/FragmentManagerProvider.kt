/*
 * Returns the support fragment manager of the activity hosting the given panel fragment, resolved
 * at each call rather than captured once.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import androidx.fragment.app.FragmentManager
import kotlin.jvm.functions.Function0

internal class FragmentManagerProvider(private val fragment: TopicCompleteAndStepPanelFragment) :
    Function0<FragmentManager> {
    override fun invoke(): FragmentManager {
        return fragment.requireActivity().supportFragmentManager
    }
}
