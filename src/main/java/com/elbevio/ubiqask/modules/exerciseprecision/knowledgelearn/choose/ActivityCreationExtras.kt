/*
 * Supplies the CreationExtras for a view model lookup, taking them from the given producer and
 * otherwise falling back to the hosting activity's defaults.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.choose

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActivityCreationExtras(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val fragment: Fragment
) : Lambda<CreationExtras>(0),Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The fallback also applies when the producer returns null, and requireActivity throws if
        // the fragment is not attached.
        return extrasProducer?.invoke() ?:fragment.requireActivity().defaultViewModelCreationExtras
    }

}
