/*
 * Supplies CreationExtras for a ViewModel lookup. A non-null extrasProducer is used first, and
 * only then is the lazy owner resolved. If the owner has a default factory, its default extras are
 * used; otherwise CreationExtras.Empty is returned.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class SpecialViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
