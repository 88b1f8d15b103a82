/*
 * Gives each UType constant a fixed int code from 1 to 5, read through intValue().
 */
package com.elbevio.ubiqask.modules.topic.domain

enum class UType private constructor(private val value: Int) {
    TEXT(1),
    AUDIO(2),
    RECOMMEND_QUESTION(3),
    IMAGE(4),
    CONTINUE(5);

    fun intValue(): Int {
        return value
    }
}
