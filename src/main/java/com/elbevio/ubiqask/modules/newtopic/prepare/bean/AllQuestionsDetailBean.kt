/*
 * Holds one whole-image question result: image id and URLs, request id, the per-box
 * QuestionBoxDetailBean list, optional statistics and an optional homework record.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.bean

import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkBean

data class AllQuestionsDetailBean(
        val isCalc: Int,
        val event: String,
        val imageId: String,
        val originImageUrl: String,
        val processedImageUrl: String,
        val requestId: String,
        val results: ArrayList<QuestionBoxDetailBean>,
        val statResult: StatResult? =null,
        val homework: HomeWorkBean?)
