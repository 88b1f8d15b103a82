/*
 * Returns the host activity's supportFragmentManager on each call; requireActivity throws when the
 * fragment is not attached.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import androidx.fragment.app.FragmentManager

internal class BoardFragmentEvaluateOptionFragmentManager(private val fragment: BoardFragment) : (() -> FragmentManager) {

    override fun invoke(): FragmentManager {
        return fragment.requireActivity().supportFragmentManager
    }
}
