/*
 * Wraps a one-argument Kotlin function as a LiveData Observer whose identity follows the wrapped
 * function.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ObserverFunctionAdapter(private val function: Function1<*, Unit>) :
    Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if ((other is Observer<*>) && (other is FunctionAdapter)) {
            // Equal only to another Observer that is also a FunctionAdapter over an equal
            // function.
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Hashes the same delegate equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()

    /**
     * Unchecked cast; a value of the wrong type fails inside the function.
     */
    override fun onChanged(value: Any?) = (function as (Any?) -> Unit).invoke(value)
}
