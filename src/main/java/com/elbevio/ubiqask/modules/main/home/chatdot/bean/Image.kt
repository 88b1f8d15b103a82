/*
 * Holds three required, read-only strings named app, mp and pad, compared by value.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.bean

data class Image(
    val app: String,
    val mp: String,
    val pad: String
)
