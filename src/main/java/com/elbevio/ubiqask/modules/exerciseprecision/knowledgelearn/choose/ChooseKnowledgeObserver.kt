/*
 * Wraps a Kotlin function as an Observer that passes each changed value to it, and bases equals
 * and hashCode on the wrapped function.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.choose

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class ChooseKnowledgeObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter{
    override fun getFunctionDelegate(): Function<*>
        = function

    override fun equals(other: Any?): Boolean {
        // Two wrappers around the same function count as equal, so removing an observer works even
        // when a different wrapper instance is passed.
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
