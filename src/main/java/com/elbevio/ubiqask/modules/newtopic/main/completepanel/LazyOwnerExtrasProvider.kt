/*
 * Picks ViewModel creation extras in order: the explicit producer's result first, then the
 * defaults of the lazily resolved owner.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.functions.Function0

class LazyOwnerExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    /**
     * Reading ownerDelegate.value forces the lazy owner to resolve, and that happens only when no
     * producer is given.
     */
    override fun invoke(): CreationExtras {
        // Owners without default factory support get empty extras.
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
