/*
 * Wraps FeedBackData with a numeric code, a message and a requestId.
 */
package com.elbevio.ubiqask.modules.setting.feedback

data class FeedBackTypeBean(
    val code: Int,
    val `data`: FeedBackData,
    val message: String,
    val requestId: String
)
