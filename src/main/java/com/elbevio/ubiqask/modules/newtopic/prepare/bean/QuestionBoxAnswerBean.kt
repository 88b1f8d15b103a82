/*
 * One answer region of a question box, with its bbox values, grading code, location and text;
 * Serializable so it can travel inside QuestionBoxDetailBean.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.bean

import java.io.Serializable

data class QuestionBoxAnswerBean(
        val bbox: List<Int>,
        val bboxId: String,
        val correctResult: Int,
        val location: QuestionBoxLocation,
        val text: String,
        val uuid: String
) : Serializable
