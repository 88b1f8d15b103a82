/*
 * Function object that returns the fragment it was constructed with on every call.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import androidx.fragment.app.Fragment

internal class ViewModelFragmentProducer(private val thisFragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = thisFragment
}
