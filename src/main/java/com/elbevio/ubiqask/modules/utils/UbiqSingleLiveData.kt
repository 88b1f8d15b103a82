/*
 * A shared version counter goes up on every setValue. Each observer wrapper compares it with the
 * last version that wrapper delivered.
 */
package com.elbevio.ubiqask.modules.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 每个观察者只收到订阅之后设置的值：新订阅不会回放旧值，已有的每个观察者各收到一次
 */
class UbiqSingleLiveData<T> : MutableLiveData<T>() {

    private var version = 0

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Captured when observe is called, so a value set earlier is skipped even though LiveData
        // replays it. e.g. with version 3 at subscribe time, the wrapper delivers once the version
        // reaches 4.
        var last = version
        super.observe(owner) { t ->
            if (version > last) {
                last = version
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }
}
