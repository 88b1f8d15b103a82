/*
 * Supplies ViewModel creation extras to a fragment, preferring a caller-supplied producer over the
 * host activity's defaults.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider constructor(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The activity's extras are used only when the producer is absent or returns null;
        // requireActivity throws if the fragment is detached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
