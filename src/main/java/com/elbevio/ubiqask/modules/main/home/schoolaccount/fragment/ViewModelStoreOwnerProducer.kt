/*
 * Calls the given producer on every invocation, so repeated calls may yield different owners;
 * nothing is cached here.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
