/*
 * Gives the ViewModelStore of the owner held in the Lazy, resolving that owner when it is first
 * read.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
