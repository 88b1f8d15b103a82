/*
 * Hands out the host activity's default ViewModel factory, read when invoked; requireActivity
 * throws if the fragment is detached at that moment.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ActivityFactorySupplier(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
