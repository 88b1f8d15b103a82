/*
 * Casts whatever the wrapped producer returns to ViewModelStoreOwner. Null or any other type makes
 * the call throw.
 */
package com.elbevio.ubiqask.modules.main.home.study

import androidx.lifecycle.ViewModelStoreOwner

public class ViewModelOwnerProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
