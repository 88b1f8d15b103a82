/*
 * Returns the same fragment it was built with on every call, as a () -> Fragment supplier.
 */
package com.elbevio.ubiqask.modules.main.home.study

import androidx.fragment.app.Fragment

public class ViewModelFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
