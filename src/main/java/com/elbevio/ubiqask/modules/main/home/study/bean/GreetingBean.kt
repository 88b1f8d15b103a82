/*
 * Immutable holder for one greeting's id, text and type, all nullable.
 */
package com.elbevio.ubiqask.modules.main.home.study.bean

data class GreetingBean(
    val greetingId: String?,
    val greetingText: String?,
    val greetingType: String?
)
