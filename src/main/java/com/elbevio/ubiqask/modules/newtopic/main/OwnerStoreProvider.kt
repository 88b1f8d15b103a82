/*
 * Returns the ViewModelStore of a lazily resolved owner; the first call triggers the Lazy, and
 * later calls reuse that owner.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class OwnerStoreProvider constructor(private val ownerLazy: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerLazy.value.viewModelStore
    }
}
