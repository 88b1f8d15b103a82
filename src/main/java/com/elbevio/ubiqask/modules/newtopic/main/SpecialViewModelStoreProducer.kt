/*
 * Function object returning the owner's viewModelStore; the lazy owner is resolved on the first
 * invoke, not at construction.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class SpecialViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
