/*
 * Resolves CreationExtras for a view model request by trying the optional producer first and
 * falling back to the default extras of the fragment's activity.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.choose

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActivityCreationExtras2(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val fragment: Fragment
) : Lambda<CreationExtras>(0),Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The activity is looked up on each call, so calling this before the fragment is attached
        // throws.
        return extrasProducer?.invoke() ?:fragment.requireActivity().defaultViewModelCreationExtras
    }

}
