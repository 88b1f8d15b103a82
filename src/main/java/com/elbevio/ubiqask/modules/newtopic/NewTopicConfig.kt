/*
 * Shared constants: per-word animation delays in milliseconds and shared-preference names for the
 * teacher type.
 */
package com.elbevio.ubiqask.modules.newtopic

class NewTopicConfig {
}

const val defaultAnimWordIntervalMs = 120L

const val quickAnimWordIntervalMs = 30L

val SP_KEY_TEACHER = "teacher_type"

val SP_NAME_TEACHER = "new_topic"
