package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * An instance of [ViewModelStore] provider from this [Fragment]'s direct parent
 * [FragmentActivity]'s [Fragment.requireActivity]
 */
class MultiQuestionsDetailFragmentActivityStoreProvider(private val fragment: Fragment) :
    kotlin.jvm.functions.Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Scopes view models to the host activity; throws if the fragment is not attached.
        return fragment.requireActivity().viewModelStore
    }
}
