/*
 * Yields the default ViewModelProvider.Factory of the fragment's activity whenever it is invoked,
 * so the fragment creates view models the same way as its activity.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.choose

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActivityViewModelFactory2(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0),Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Calling this while the fragment is detached makes requireActivity throw.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
