/*
 * Adapts a Kotlin function to a LiveData Observer: onChanged passes each value to it, and
 * equals/hashCode follow the wrapped function, so two wrappers around the same function compare
 * equal.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class ErrorHistoryObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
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
