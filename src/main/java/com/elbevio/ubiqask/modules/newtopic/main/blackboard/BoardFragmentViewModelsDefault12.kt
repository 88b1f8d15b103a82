/*
 * Calls ownerProducer afresh on every invoke and returns its ViewModelStoreOwner; nothing is
 * cached here.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import androidx.lifecycle.ViewModelStoreOwner

class BoardFragmentViewModelsDefault12(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
