package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * An instance of [ViewModelProvider.Factory] provider
 * from this [Fragment]'s direct parent [FragmentActivity]
 */
class MultiQuestionsDetailFragmentActivityFactoryProvider(private val fragment: Fragment) :
    kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Uses the activity's default factory, so throws when the fragment is not attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
