/*
 * Invokes the producer and casts the result to ViewModelStoreOwner, throwing ClassCastException
 * when it is anything else.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class OwnerSupplier(private val ownerProducer: Function0<*>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
