/*
 * Returns the given producer's creation extras, or, when no producer exists, the host activity's
 * default extras; fails if the fragment has no activity.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class ActivityExtrasSupplier(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
