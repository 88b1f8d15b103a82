/*
 * Declares a single hook, changeToPosition, that is handed a `next` callback.
 */
package com.elbevio.ubiqask.modules.main.widget

interface HomeWorkIntercept {
    fun changeToPosition(next: () -> Unit)
}
