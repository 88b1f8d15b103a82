/*
 * Returns the host activity's support FragmentManager for a NewTopicFragment, read fresh on each
 * call; it throws if the fragment is detached.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import androidx.fragment.app.FragmentManager

internal class FragmentManagerProvider constructor(private val fragment: NewTopicFragment) :
    () -> FragmentManager {
    override fun invoke(): FragmentManager {
        return fragment.requireActivity().supportFragmentManager
    }
}
