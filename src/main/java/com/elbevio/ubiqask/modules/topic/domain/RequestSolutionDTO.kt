/*
 * Request-side copy of QuestionSolutionDTO data that Gson writes under snake_case keys. The
 * single-item factory maps the fields and defaults esScore. The list factory calls it for each
 * item and numbers the results by position.
 */
package com.elbevio.ubiqask.modules.topic.domain

import com.google.gson.annotations.SerializedName

class RequestSolutionDTO {
    @SerializedName("answer")
    var answer: String? = null

    @SerializedName("es_score")
    var esScore: Float? = null

    @SerializedName("question_id")
    var questionId: String? = null

    @SerializedName("score")
    var score: Float? = null

    @SerializedName("solution")
    var solution: String? = null

    @SerializedName("solution_version")
    var solutionVersion: String? = null

    @SerializedName("top_num")
    var topNum: Int? = null

    companion object {

        @JvmStatic fun createRequestSolution(questionDTO: QuestionSolutionDTO): RequestSolutionDTO {
            val requestSolutionDTO = RequestSolutionDTO()

            // Names cross over: the source answer becomes solution, and singleAnswer becomes
            // answer.
            requestSolutionDTO.solution = questionDTO.answer

            requestSolutionDTO.answer = questionDTO.singleAnswer

            requestSolutionDTO.questionId = questionDTO.questionId

            requestSolutionDTO.score = questionDTO.score

            // A null esScore becomes 0f, so the request always carries a number here; score is
            // copied as-is and may stay null.
            if (questionDTO.esScore != null) {
                requestSolutionDTO.esScore = questionDTO.esScore
            } else {
                requestSolutionDTO.esScore = 0f
            }

            requestSolutionDTO.solutionVersion = questionDTO.solutionVersion

            return requestSolutionDTO
        }

        @JvmStatic fun createRequestSolution(questionDTO: List<QuestionSolutionDTO>?): List<RequestSolutionDTO> {
            val requestSolutionDTOs = ArrayList<RequestSolutionDTO>()
            // A null input gives an empty list, so callers never get null back.
            if (questionDTO == null) {
                return requestSolutionDTOs
            }

            // topNum is the 1-based position: three inputs get 1, 2 and 3 in input order.
            var topNum = 1
            for (i in questionDTO.indices) {
                val requestSolutionDTO = createRequestSolution(questionDTO[i])
                requestSolutionDTO.topNum = topNum
                topNum += 1
                requestSolutionDTOs.add(requestSolutionDTO)
            }

            return requestSolutionDTOs

        }
    }
}
