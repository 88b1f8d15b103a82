/*
 * Resolves the lazy owner on first call and returns its ViewModelStore.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class LazyOwnerStore(private val ownerLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Lazy caches the owner, so later calls reach the same store.
        return ownerLazy.value.viewModelStore
    }
}
