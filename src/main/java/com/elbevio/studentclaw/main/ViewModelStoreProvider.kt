/*
 * Returns the activity's ViewModelStore on each invoke, deferring access until the store is
 * actually needed.
 */
package com.elbevio.studentclaw.main

import androidx.activity.ComponentActivity

/**
 * ViewModel 存储提供者。
 */
class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> androidx.lifecycle.ViewModelStore {
    override fun invoke(): androidx.lifecycle.ViewModelStore {
        return activity.viewModelStore
    }
}
