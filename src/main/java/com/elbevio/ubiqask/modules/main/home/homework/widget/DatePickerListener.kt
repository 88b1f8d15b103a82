/*
 * Callback carrying the confirmed year and month as text and wheel index.
 */
package com.elbevio.ubiqask.modules.main.home.homework.widget

interface DatePickerListener {
    fun onConfirm(year: String?, yp: Int?, month: String?, mp: Int?)
}
