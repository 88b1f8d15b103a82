/*
 * Turns a lambda into a LiveData Observer that passes each value to it. Equality and hash code
 * follow the wrapped function.
 */
package com.elbevio.ubiqask.modules.topic.ui.pageland

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class LandTopicActivityObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter can compare equal, even if it belongs to a
        // different class.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
