/*
 * Wraps one fragment as a no-argument function that hands back that same fragment instance on
 * every call.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class VideoHelperFragmentProducer(
    private val fragment: Fragment
) : Lambda<Fragment>(0), Function0<Fragment> {


    override  fun  invoke(): Fragment {

       return fragment
    }



}
