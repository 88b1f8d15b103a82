/*
 * Returns the ViewModelStore of an owner that is resolved only when first needed.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class LazyOwnerStoreAlt(private val ownerLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // The first call triggers the owner's creation.
        return ownerLazy.value.viewModelStore
    }
}
