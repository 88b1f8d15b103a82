/*
 * Creates a fresh BoardFragment on each call; the object keeps no state between calls.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import com.elbevio.ubiqask.modules.newtopic.main.blackboard.BoardFragment

internal object BlackBoardFragmentFactory : () -> BoardFragment {
    override fun invoke(): BoardFragment {
        return BoardFragment()
    }
}
