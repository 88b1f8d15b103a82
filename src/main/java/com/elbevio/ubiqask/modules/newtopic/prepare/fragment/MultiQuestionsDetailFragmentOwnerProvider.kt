package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import androidx.fragment.app.Fragment

/**
 * Supplies the given [Fragment] itself as the owner of its view models.
 */
internal class MultiQuestionsDetailFragmentOwnerProvider(private val fragment: Fragment) :
    kotlin.jvm.functions.Function0<Fragment> {
    /**
     * The fragment itself serves as the owner, scoping view models to it.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
