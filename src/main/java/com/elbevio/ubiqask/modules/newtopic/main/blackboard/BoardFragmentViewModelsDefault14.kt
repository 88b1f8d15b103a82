/*
 * Picks the CreationExtras for a ViewModel: the supplied producer first, then the owner's default
 * extras, else CreationExtras.Empty.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class BoardFragmentViewModelsDefault14(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {

    /**
     * The fallback runs only when extrasProducer is null, since a producer's result is non-null.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: if (ownerDelegate.value is HasDefaultViewModelProviderFactory) (ownerDelegate.value as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras else CreationExtras.Empty
}
