/*
 * Hands out the host activity's default ViewModelProvider.Factory on each call, so view models are
 * created as the activity creates them.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class BoardFragmentFactoryProvider2(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
