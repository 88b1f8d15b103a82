package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * @param fragment use this [androidx.fragment.app.Fragment#getDefaultViewModelProviderFactory]
 *        providing [ViewModelProvider.Factory] if the given [ViewModelStoreOwner] has not
 *        [HasDefaultViewModelProviderFactory] instance or its factory is `null`.
 * @param ownerDelegate use this [ViewModelStoreOwner] providing [ViewModelProvider.Factory] if it
 * has [HasDefaultViewModelProviderFactory] instance and its factory is not `null`
 */
internal class MultiQuestionsDetailFragmentOwnerFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    /**
     * Falls back to the fragment's own factory when the owner lacks a default factory.
     */
    override fun invoke(): ViewModelProvider.Factory {
        // Resolving the lazy owner here may create it on first access.
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
    }
}
