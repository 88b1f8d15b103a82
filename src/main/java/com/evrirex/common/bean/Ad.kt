/*
 * Holds one ad: text, date strings, images, status, link and user id.
 */
package com.evrirex.common.bean

data class Ad(
    val content: String,
    val endDate: String,
    val image: Image,
    val startDate: String,
    val status: Int,
    val url: String,
    val userId: String
)
