/*
 * Top-level response that Gson reads: request and session identifiers, scoring metadata, and the
 * matched QuestionSolutionDTO items in results, any of which may be null.
 */
package com.elbevio.ubiqask.modules.topic.domain

import com.google.gson.annotations.SerializedName

class QuestionDTO {
    @SerializedName("esHit")
    @JvmField
    var esHit: Int? = null
    @SerializedName("psId")
    @JvmField
    var psId: String? = null
    @SerializedName("questionVariant")
    @JvmField
    var questionVariant: Int? = null
    @SerializedName("requestToken")
    @JvmField
    var requestToken: String? = null
    @SerializedName("results")
    @JvmField
    var results: MutableList<QuestionSolutionDTO>? = null
    @SerializedName("scoreType")
    @JvmField
    var scoreType: String? = null

}
