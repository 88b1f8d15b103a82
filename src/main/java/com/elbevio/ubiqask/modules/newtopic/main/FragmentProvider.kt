/*
 * Returns the fragment it was built with, unchanged, on every invocation.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import androidx.fragment.app.Fragment

class FragmentProvider constructor(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
