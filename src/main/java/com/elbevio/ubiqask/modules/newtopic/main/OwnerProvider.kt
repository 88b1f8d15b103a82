/*
 * Forwards to the given owner producer, calling it anew on every invocation without caching.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider constructor(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
