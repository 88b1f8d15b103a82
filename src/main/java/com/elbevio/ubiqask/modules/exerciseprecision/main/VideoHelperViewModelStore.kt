/*
 * Looks up the ViewModelStore of the lazily resolved owner on each call. The first call forces the
 * Lazy, and later calls read the same owner's store.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class VideoHelperViewModelStore(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {


    override  fun  invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }



}
