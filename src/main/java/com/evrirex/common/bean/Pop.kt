/*
 * Holds one popup: content text, status code, link and user id.
 */
package com.evrirex.common.bean

data class Pop(
    val content: String,
    val status: Int,
    val url: String,
    val userId: String
)
