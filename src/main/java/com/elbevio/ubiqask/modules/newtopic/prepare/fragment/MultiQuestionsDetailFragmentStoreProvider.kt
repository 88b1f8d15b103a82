/*
 * Returns the ViewModelStore of an owner held behind a Lazy, reading the Lazy's value so the owner
 * is resolved only when first needed.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the [ViewModelStore] of the lazily resolved [ViewModelStoreOwner].
 */
internal class MultiQuestionsDetailFragmentStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : kotlin.jvm.functions.Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
