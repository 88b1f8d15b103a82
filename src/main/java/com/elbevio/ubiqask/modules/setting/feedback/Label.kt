/*
 * One feedback group: a display name, a type, and its option strings.
 */
package com.elbevio.ubiqask.modules.setting.feedback

data class Label(
    val label: List<String>,
    val name: String,
    val type: String
)
