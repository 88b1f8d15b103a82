/*
 * Resolves creation extras from the optional producer first, and falls back to the host activity's
 * default extras.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class BoardFragmentExtrasProvider2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val producer = extrasProducer
        if (producer != null) {
            val extras = producer.invoke()
            if (extras != null) {
                return extras
            }
        }
        // Used only when no producer was passed in; this throws if the fragment has no activity.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
