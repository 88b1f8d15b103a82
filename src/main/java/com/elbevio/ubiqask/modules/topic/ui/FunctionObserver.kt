/*
 * Every onChanged value, including null, goes to the wrapped lambda unchanged.
 */
package com.elbevio.ubiqask.modules.topic.ui

import androidx.lifecycle.Observer

/**
 * 把函数适配为 Observer，收到数据时直接调用该函数。
 */
internal class FunctionObserver constructor(private val function: (t: Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
