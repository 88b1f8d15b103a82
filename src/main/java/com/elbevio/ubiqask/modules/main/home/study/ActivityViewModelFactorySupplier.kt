/*
 * Gives the default ViewModel factory of the fragment's host activity, fetched again on every call
 * through requireActivity, which fails if the fragment is detached.
 */
package com.elbevio.ubiqask.modules.main.home.study

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

public class ActivityViewModelFactorySupplier(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
