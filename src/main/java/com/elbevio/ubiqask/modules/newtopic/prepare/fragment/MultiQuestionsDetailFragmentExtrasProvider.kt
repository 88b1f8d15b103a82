package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * @param ownerDelegate use this [ViewModelStoreOwner] providing [CreationExtras] if it
 * has [HasDefaultViewModelProviderFactory] instance and its default creation extras are not `null`
 */
internal class MultiQuestionsDetailFragmentExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : kotlin.jvm.functions.Function0<CreationExtras> {
    /**
     * Order: explicit producer, then the owner's default extras, then empty extras, so this never
     * returns null.
     */
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
