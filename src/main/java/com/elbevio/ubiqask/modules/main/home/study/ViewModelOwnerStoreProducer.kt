/*
 * Returns the ViewModelStore of a lazily resolved owner. The first call forces the lazy value, and
 * later calls reuse that same owner.
 */
package com.elbevio.ubiqask.modules.main.home.study

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

public class ViewModelOwnerStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
