/*
 * Supplies the host activity's ViewModelStore, so view models fetched through it are shared at
 * activity scope.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class BoardFragmentStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
