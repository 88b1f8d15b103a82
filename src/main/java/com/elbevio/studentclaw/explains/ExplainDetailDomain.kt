/*
 * Holds an optional uuid and an optional message list, both null by default.
 */
package com.elbevio.studentclaw.explains

data class ExplainDetailDomain(
    val sseMessages: List<SseMessage>? = null,
    val uuid: String? = null
)
