/*
 * Supplies the creation extras for a ViewModel scoped to the host activity, using the caller's
 * extras producer when it returns non-null and the activity's defaults otherwise.
 */
package com.elbevio.ubiqask.modules.main.home.study

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

public class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> Any?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A non-null producer result that is not a CreationExtras throws ClassCastException, and
        // requireActivity throws if the fragment is detached.
        return extrasProducer?.invoke() as CreationExtras? ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
