/*
 * Function object that returns whatever ViewModelStoreOwner the wrapped lambda produces on each
 * call.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import androidx.lifecycle.ViewModelStoreOwner

class SpecialViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
