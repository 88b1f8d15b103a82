/*
 * Returns the host activity's default ViewModel factory, looked up through requireActivity on each
 * call, so it throws when the fragment is detached.
 */
package com.elbevio.ubiqask.modules.main.home.study

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

public class ActivityViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
