/*
 * Function object that always returns the fragment it was built with.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import androidx.fragment.app.Fragment

class OwnerFragmentProducer(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
