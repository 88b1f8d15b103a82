/*
 * Wraps a Kotlin function as a LiveData Observer, forwarding each onChanged value to it; equality
 * and hash follow the wrapped function, not the wrapper.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class PadSimpleStudyHistoryObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: T) {
        function(value)
    }
}
