/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call forces the Lazy to
 * produce that owner.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0

class LazyOwnerStore(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
