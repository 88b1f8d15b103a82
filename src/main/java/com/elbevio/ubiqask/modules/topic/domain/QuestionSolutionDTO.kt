/*
 * Describes one matched question with its answers, scores and tags as Gson reads them, under a mix
 * of snake_case and camelCase keys. answerDTOs and isGenerated are transient, so they are only
 * ever set in memory. RequestSolutionDTO.createRequestSolution copies several of these fields into
 * a request object.
 */
package com.elbevio.ubiqask.modules.topic.domain

import com.google.gson.annotations.SerializedName

class QuestionSolutionDTO {
    @SerializedName("answer")
    @JvmField
    var answer: String? = null
    /**
     * Transient, so Gson leaves this null by default and any list here comes from code.
     */
    @Transient
    @JvmField
    var answerDTOs: MutableList<QuestionAnswerDTO>? =
        null
    /**
     * Nullable here; createRequestSolution turns a null into 0f.
     */
    @SerializedName("es_score")
    var esScore: Float? = null

    @SerializedName("esTop")
    var esTop: Int? = null
    @SerializedName("grade")
    var grade: Int? = null
    @SerializedName("ps_id")
    var psId: String? = null
    @SerializedName("question")
    @JvmField
    var question: String? = null
    @SerializedName("question_id")
    @JvmField
    var questionId: String? = null
    @SerializedName("questionLang")
    @JvmField
    var questionLang: String? = null
    @SerializedName("question_type")
    @JvmField
    var questionType: Int? = null
    @SerializedName("questionVariant")
    @JvmField
    var questionVariant: Int? = null
    @SerializedName("score")
    var score: Float? = null
    @SerializedName("similar_score")
    var similarScore: Float? = null
    @SerializedName("single_answer")
    @JvmField
    var singleAnswer: String? = null
    @SerializedName("solution")
    @JvmField
    var solution: String? = null
    @Transient
    var isGenerated: Boolean = false
    @SerializedName("solutionVersion")
    @JvmField
    var solutionVersion: String? = null
    @SerializedName("tags")
    var tags: List<TagsDTO>? = null
    @SerializedName("tokenContent")
    var tokenContent: String? = null

    class TagsDTO {
        @SerializedName("tag")
        var tag: String? = null
        @SerializedName("value")
        var value: String? = null
    }
}
