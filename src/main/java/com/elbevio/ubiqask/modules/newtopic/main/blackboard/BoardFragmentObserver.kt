/*
 * Adapts a plain function to a LiveData Observer that passes each change straight to it; the hash
 * follows the wrapped function, which keeps it consistent with equals.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import androidx.lifecycle.Observer

private class BoardFragmentObserver(private val function: (t: Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    // Observers wrapping the same function are treated as equal
    override fun equals(other: Any?): Boolean {
        return other is BoardFragmentObserver && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
