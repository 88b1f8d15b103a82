/*
 * Picks the ViewModelProvider.Factory for a ViewModel request. It resolves the lazy store owner,
 * uses that owner's default factory when the owner offers one, and otherwise falls back to the
 * fragment's own default factory.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class VideoHelperViewModelFactory(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {


    override  fun  invoke(): ViewModelProvider.Factory {
        // Reading value forces the Lazy on the first call, and later calls reuse that same owner.
        val viewModelStoreOwner = ownerDelegate.value
        val factoryOwner = viewModelStoreOwner as? HasDefaultViewModelProviderFactory
        // Prefer the owner's default factory, otherwise use the fragment's own
        return factoryOwner?.defaultViewModelProviderFactory ?:
            fragment.defaultViewModelProviderFactory
    }



}
