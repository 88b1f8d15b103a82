package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * An instance of [CreationExtras] provider from this [Fragment]'s direct parent
 * [FragmentActivity]'s [Fragment.requireActivity]
 */
class MultiQuestionsDetailFragmentActivityExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : kotlin.jvm.functions.Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // An explicit extras producer wins; a null producer or a null result falls back to the
        // activity defaults.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
