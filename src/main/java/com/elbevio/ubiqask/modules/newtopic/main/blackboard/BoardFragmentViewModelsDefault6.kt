/*
 * Returns the fragment given at construction, as a zero-argument function object.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import androidx.fragment.app.Fragment

class BoardFragmentViewModelsDefault6(
    private val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
