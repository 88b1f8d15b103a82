/*
 * Integer status codes 0 to 4 that HomeWorkUtils compares against.
 */
package com.elbevio.ubiqask.modules.main.home.homework.utils

enum class HomeWorkState(val id: Int) {
    UNDEFINED(0), UN_COMPLETE(1), COMPLETE(2), EXPIRED(3), CORRECTED(4)
}
