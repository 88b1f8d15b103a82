/*
 * Reads the ViewModelStore from the owner held in the Lazy, resolving that owner on first access
 * if that has not happened yet.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0

class LazyOwnerStoreSupplier(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
