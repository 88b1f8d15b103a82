/*
 * Holds one titled, numbered step of a solution, with its detail text.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

import java.io.Serializable

data class SolutionX(
    var detail: String?,
    var msgNum: Any?,
    var script: Any?,
    var step: Int?,
    var title: String?
) : Serializable
