/*
 * One pending flag, shared by every observer, controls delivery. setValue raises the flag. The
 * first observer wrapper to run clears it with compareAndSet and passes the value on.
 */
package com.elbevio.ubiqask.modules.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 一次性事件：每个值只交给观察者一次，重新订阅的页面不会再收到旧值
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // The flag is raised before super.setValue dispatches, and postValue also ends in this
        // override, on the main thread.
        pending.set(true)
        super.setValue(value)
    }
}
