/*
 * Yields ViewModel creation extras: the producer's result if a producer is set, else the host
 * activity's defaults; requireActivity throws when the fragment is detached.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class ActivityExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
