/*
 * Resolves the creation extras for a ViewModel in three steps. An explicit producer's non-null
 * result is used first. Next come the owner's default extras if the owner implements
 * HasDefaultViewModelProviderFactory. Otherwise the result is CreationExtras.Empty.
 */
package com.elbevio.ubiqask.modules.main.home.study

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

public class ViewModelExtrasProducer(
    private val extrasProducer: (() -> Any?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The lazy owner is read only when the producer is absent or returns null.
        return extrasProducer?.invoke() as CreationExtras? ?:
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?:
        CreationExtras.Empty
    }
}
