/*
 * Returns the ViewModelStore of the owner in ownerDelegate. The lazy owner is resolved on first
 * use, and later calls get that same owner back from the Lazy.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        val owner = ownerDelegate.value
        return owner.viewModelStore
    }
}
