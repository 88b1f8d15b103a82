/*
 * Yields the wrapped fragment itself on every call, creating nothing new.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import androidx.fragment.app.Fragment

private class FragmentOwnerProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
