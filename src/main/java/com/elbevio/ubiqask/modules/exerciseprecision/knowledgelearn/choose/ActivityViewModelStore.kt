/*
 * Returns the activity's ViewModelStore, so view models kept in it are shared with the activity
 * and outlive the fragment.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.choose

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActivityViewModelStore(private val fragment: Fragment) : Lambda<ViewModelStore>(0),Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // This requires an attached fragment.
        return fragment.requireActivity().viewModelStore
    }
}
