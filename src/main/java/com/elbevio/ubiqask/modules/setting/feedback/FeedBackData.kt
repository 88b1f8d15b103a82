/*
 * Pairs the list of feedback label groups with a qrcodeUrl string.
 */
package com.elbevio.ubiqask.modules.setting.feedback

data class FeedBackData(
    val labelList: List<Label>,
    val qrcodeUrl: String
)
