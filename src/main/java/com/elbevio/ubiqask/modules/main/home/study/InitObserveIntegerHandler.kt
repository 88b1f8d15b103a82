package com.elbevio.ubiqask.modules.main.home.study

/**
 * A single shared (Int?) -> Unit handler, declared as an object so every use refers to one
 * instance.
 */
object InitObserveIntegerHandler : (Int?) -> Unit {

    override fun invoke(value: Int?) {
        value?.let {

        }
    }
}
