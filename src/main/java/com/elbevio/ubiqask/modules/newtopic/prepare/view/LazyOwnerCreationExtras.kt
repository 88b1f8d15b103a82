/*
 * Chooses CreationExtras for a ViewModel whose store owner is resolved lazily.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class LazyOwnerCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Order: explicit producer, then the owner's defaults if it implements
        // HasDefaultViewModelProviderFactory, else CreationExtras.Empty; reading ownerLazy.value
        // may create the owner.
        return extrasProducer?.invoke() ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
