/*
 * Wraps an owner producer as a function object, calling it anew on each invoke with no caching.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
