/*
 * Returns the same fragment instance it was built with on every call.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import androidx.fragment.app.Fragment

private class FragmentFactoryProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
