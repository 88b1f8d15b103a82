/*
 * Resolves CreationExtras in a fixed order. The caller's producer is used first when it is given
 * and returns a value. Otherwise the lazy owner is resolved and its default extras are used if it
 * has a default factory.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Provide [CreationExtras], optionally using default [androidx.lifecycle.HasDefaultViewModelProviderFactory]
 * that was provided by the owner. Falls back to [CreationExtras.Empty].
 */
internal class ViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // A producer that returns null falls through to the owner check, the same as having no
        // producer.
        extrasProducer?.invoke()?.let {
            return it
        }

        // Reading value runs the lazy initializer at this point if nothing has resolved the owner
        // yet.
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
