/*
 * Adapts a Kotlin function into a LiveData Observer that passes each changed value straight to it.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class MultiQuestionsDetailFragmentObserver(private val function: kotlin.jvm.functions.Function1<Any?, Unit>) :
    Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(value: Any?) {
        function(value)
    }
    /**
     * Two adapters are equal when they wrap the same function, so a fresh wrapper matches an
     * observer already registered.
     */
    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return functionDelegate == other.functionDelegate
    }
    override fun hashCode(): kotlin.Int {
        return functionDelegate.hashCode()
    }
}
