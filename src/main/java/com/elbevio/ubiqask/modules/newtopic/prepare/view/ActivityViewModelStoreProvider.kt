/*
 * Returns the host activity's ViewModelStore, so ViewModels obtained through it live in the
 * activity's scope.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
