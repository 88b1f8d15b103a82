/*
 * Returns the same fragment it was built with on every call.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import androidx.fragment.app.Fragment

private class BoardFragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
