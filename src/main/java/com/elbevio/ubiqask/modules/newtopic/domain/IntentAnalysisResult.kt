/*
 * Carries one intent-analysis reply with every field nullable; intentType is a raw integer code
 * rather than the enum.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

data class IntentAnalysisResult(
    var astText: String?,
    var content: String?,
    //意图种类，取值见LlmIntentType
    var intentType: Int?,
    //交互id
    var interactionId: String?,
    var sessionId: String?,
    var text: String?,
    //模拟用户回答
    var latestUserResponse: String?
)
