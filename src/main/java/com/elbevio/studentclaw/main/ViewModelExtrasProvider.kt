/*
 * Supplies ViewModel creation extras, using the given producer when present and the activity's
 * defaults otherwise.
 */
package com.elbevio.studentclaw.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * ViewModel Extras 提供者。
 */
class ViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The producer is called on every invoke, not cached.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
