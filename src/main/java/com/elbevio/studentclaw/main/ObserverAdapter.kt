/*
 * Wraps a Kotlin function as a LiveData Observer whose equality and hash follow the wrapped
 * function.
 */
package com.elbevio.studentclaw.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 函数回调包装器，将 Kotlin Lambda 转换为 LiveData 可识别的 Observer。
 */
class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        // Two wrappers compare equal when they delegate to equal functions, so wrapping the same
        // lambda twice yields matching observers.
        return function == other.getFunctionDelegate()
    }

    /**
     * Kept consistent with equals by hashing the function alone.
     */
    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(value: T) {
        function(value)
    }
}
