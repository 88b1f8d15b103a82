/*
 * Returns the activity's default ViewModel factory each time it is invoked, for use as a deferred
 * factory supplier.
 */
package com.elbevio.studentclaw.main

import androidx.activity.ComponentActivity

/**
 * ViewModel 工厂提供者。
 */
class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> androidx.lifecycle.ViewModelProvider.Factory {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
