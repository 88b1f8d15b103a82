/*
 * SVG height paired with an optional, mutable list of per-entry durations.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain

data class SvgData(
    val height: Int,
    var duration: MutableList<SvgDuration>?
)
