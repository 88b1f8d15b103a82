/*
 * Turns a producer returning Any? into a ViewModelStoreOwner supplier.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProducerCastAlt(private val ownerProducer: () -> Any?) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // The producer runs on every call; nothing is cached here.
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
