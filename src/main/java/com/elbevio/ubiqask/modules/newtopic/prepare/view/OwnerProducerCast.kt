/*
 * Casts an untyped producer's result to ViewModelStoreOwner.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProducerCast(private val ownerProducer: () -> Any?) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // A non-owner result throws ClassCastException; null throws NullPointerException.
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
