package com.elbevio.ubiqask.modules.main.widget

/**
 * Replaces the element at position while keeping the list size; an invalid position throws from
 * removeAt before anything is added.
 */
fun <T> MutableList<T>.replaceAt(position: Int, obj: T) {
    this.removeAt(position)
    this.add(position, obj)
}
