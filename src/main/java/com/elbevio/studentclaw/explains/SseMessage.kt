/*
 * Wraps one nullable type string, null by default, for a single message.
 */
package com.elbevio.studentclaw.explains

data class SseMessage(
    val type: String? = null
)
