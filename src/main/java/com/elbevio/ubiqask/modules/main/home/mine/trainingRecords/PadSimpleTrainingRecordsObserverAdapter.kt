package com.elbevio.ubiqask.modules.main.home.mine.trainingRecords

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a Kotlin function as a LiveData Observer that passes each value to it. Equality and hash
 * follow the wrapped function, so two wrappers of the same function count as one observer, for
 * example in removeObserver.
 */
internal class PadSimpleTrainingRecordsObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>
    , FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>)
                && (other is FunctionAdapter)
                && functionDelegate == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(o: Any?) {
        function.invoke(o)
    }
}
