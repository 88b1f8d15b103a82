/*
 * Supplies the creation extras for an activity-scoped ViewModel: the optional producer's non-null
 * result is used first, and the host activity's default extras otherwise.
 */
package com.elbevio.ubiqask.modules.main.home.study

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

public class ActivityViewModelExtrasSupplier(
    private val extrasProducer: (() -> Any?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A missing producer and a null result both fall back to the activity's defaults, which
        // requireActivity can reach only while the fragment is attached.
        return extrasProducer?.invoke() as CreationExtras?
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
