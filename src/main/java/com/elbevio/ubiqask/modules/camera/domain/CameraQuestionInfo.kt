/*
 * Immutable record of one recognized question: OCR text, image URL, subject, grade, language and
 * explanation status.
 */
package com.elbevio.ubiqask.modules.camera.domain

data class CameraQuestionInfo(
    val ocrText: String,
    val imgUrl: String,
    val subject: Int,
    val imgType: String,
    val questionLang: String,
    val gradeId: Int,
    val explainStatus: Int,
    val content: String,
    val psId: String
)
