/*
 * One SVG entry, made of a key, a duration and an image URL, each of which may be null.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain

data class SvgDuration(
    var key: String?,
    var duration: Long?,
    var imgUrl: String?,
)
