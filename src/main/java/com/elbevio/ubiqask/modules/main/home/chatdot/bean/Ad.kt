/*
 * Immutable advertisement record holding its text, image, link, status, owner and start and end
 * dates.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.bean

data class Ad(
    val content: String,
    val endDate: String,
    val image: Image,
    val startDate: String,
    val status: Int,
    val url: String,
    val userId: String
)
