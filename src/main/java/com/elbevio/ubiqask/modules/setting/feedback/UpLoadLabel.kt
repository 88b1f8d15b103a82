/*
 * Pairs a type with a list of label strings, without a display name.
 */
package com.elbevio.ubiqask.modules.setting.feedback

data class UpLoadLabel(
    val label: List<String>,
    val type: String
)
