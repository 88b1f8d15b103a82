/*
 * Two classroom kinds that intValue exposes as the ints 1 and 2.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

enum class ClassroomType constructor(private val value: Int) {
    XIAO_SI(1),XIAO_ZHI(2);

    fun intValue(): Int {
        return value
    }
}
