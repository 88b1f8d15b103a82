/*
 * Supplies the CreationExtras for building a view model. A caller-supplied producer wins when it
 * returns non-null extras; otherwise the owner's defaults are used.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val producedExtras = extrasProducer?.invoke()
        return if (producedExtras != null) {
            producedExtras
        } else {
            // The lazy owner is resolved only on this path. An owner without default extras falls
            // back to CreationExtras.Empty.
            val owner = ownerDelegate.value
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}
