/*
 * Yields the ViewModelStore of the lazily resolved owner; reading ownerDelegate.value resolves
 * that owner on first access.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BoardFragmentViewModelsDefault13(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
