/*
 * Session lifecycle states that intValue maps to the ints 0, 1 and 2.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

enum class ClassroomStatus constructor(private val value: Int) {
    UNSTART(0),STARTED(1),END(2);

    fun intValue(): Int {
        return value
    }
}
