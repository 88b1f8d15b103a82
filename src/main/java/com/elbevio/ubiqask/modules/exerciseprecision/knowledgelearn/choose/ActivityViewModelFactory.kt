/*
 * Hands out the hosting activity's default ViewModelProvider.Factory, so view models requested
 * through it are built the way the activity would build them.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.choose

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActivityViewModelFactory(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0),Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The activity is read at call time, not at construction, so the fragment must be attached
        // when this runs.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
