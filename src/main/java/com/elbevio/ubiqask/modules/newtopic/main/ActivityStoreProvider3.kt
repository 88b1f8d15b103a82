/*
 * Gives the activity's ViewModelStore, so ViewModels fetched through it outlive the fragment's own
 * store.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider3 constructor(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
