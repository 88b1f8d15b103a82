/*
 * Holds read-only content, an integer status, a url and a userId, all non-null.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.bean

data class Pop(
    val content: String,
    val status: Int,
    val url: String,
    val userId: String
)
