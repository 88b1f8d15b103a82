/*
 * Wraps a lambda as a LiveData Observer. Equality and hashing go through the wrapped function, so
 * two wrappers of the same lambda match when an observer is removed or checked again.
 */
package com.elbevio.ubiqask.modules.main.home.study

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class StudyHomeObserver(private val function: (t: Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Any Observer that is also a FunctionAdapter compares by its delegate, so the match
            // is not limited to this class.
            return other.functionDelegate == this.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
