/*
 * Wraps an owner-producing function and calls it afresh on each invoke, so whatever owner it
 * returns at that moment is used.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the [ViewModelStoreOwner] returned by [ownerProducer].
 */
internal class MultiQuestionsDetailFragmentStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : kotlin.jvm.functions.Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
