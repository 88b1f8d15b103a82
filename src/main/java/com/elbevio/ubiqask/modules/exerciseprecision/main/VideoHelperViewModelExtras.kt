/*
 * Resolves the CreationExtras for a ViewModel request. Extras from the optional producer win, and
 * only when none are produced does it consult the lazily resolved owner's defaults.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class VideoHelperViewModelExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {


    override  fun  invoke(): CreationExtras {
        // Because the safe call skips a missing producer, the absent-producer case and the
        // null-result case take the same path below.
        val producedExtras = extrasProducer?.invoke()
        if (producedExtras != null) {
            return producedExtras
        }
        // Fall back to the owner's default extras, or empty ones if it has no default factory
        val viewModelStoreOwner = ownerDelegate.value
        val factoryOwner = viewModelStoreOwner as? HasDefaultViewModelProviderFactory
        return factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }



}
