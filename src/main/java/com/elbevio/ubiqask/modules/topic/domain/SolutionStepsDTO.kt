/*
 * Serializable holder for one solution: the JSON key solution is read into solutionStr, together
 * with its id and a nullable priority.
 */
package com.elbevio.ubiqask.modules.topic.domain

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SolutionStepsDTO : Serializable {
    @SerializedName("solution")
    @JvmField
    var solutionStr: String? = null

    @SerializedName("solutionId")
    @JvmField
    var solutionId: String? = null

    @SerializedName("solutionPriority")
    var solutionPriority:Int? = null
}
