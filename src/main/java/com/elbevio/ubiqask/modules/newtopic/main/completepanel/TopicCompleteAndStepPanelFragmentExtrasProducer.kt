/*
 * Supplies CreationExtras through a function object, so it can be passed wherever a () ->
 * CreationExtras is expected. The owner is read through the Lazy only when the caller's producer
 * is null or returns null, so the owner is not resolved when that producer returns extras.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class TopicCompleteAndStepPanelFragmentExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // 如果extrasProducer不为空则返回，否则继续
        return extrasProducer?.invoke()

        // 委托一次性提供求值函数到ownerDelegate属性，来确保ViewModelStoreOwner只产生一次
        // 如果ViewModelStoreOwner是HasDefaultViewModelProviderFactory类型，直接返回defaultViewModelCreationExtras
        // 其余的类型则返回CreationExtras.Empty空对象
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
