/*
 * Returns the host activity's default ViewModel factory, looked up at each call, so the fragment
 * must be attached by then.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ActivityFactoryProvider(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
