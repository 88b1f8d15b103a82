/*
 * Returns the host activity's ViewModelStore, so ViewModels created from it are shared by every
 * fragment of that activity.
 */
package com.elbevio.ubiqask.modules.main.home.study

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

public class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
