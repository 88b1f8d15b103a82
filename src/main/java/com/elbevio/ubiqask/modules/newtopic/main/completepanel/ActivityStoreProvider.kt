/*
 * Returns the host activity's ViewModelStore at call time, so ViewModels kept there are scoped to
 * the activity.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class ActivityStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
