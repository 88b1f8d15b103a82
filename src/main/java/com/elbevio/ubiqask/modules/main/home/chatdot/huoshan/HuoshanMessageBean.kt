/*
 * Holds one text entry with its language, integer mode and sequence, userId, and definite and
 * paragraph boolean flags.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.huoshan

data class HuoshanMessageBean(
    val definite: Boolean,
    val language: String,
    val mode: Int,
    val paragraph: Boolean,
    val sequence: Int,
    val text: String,
    val userId: String
)
