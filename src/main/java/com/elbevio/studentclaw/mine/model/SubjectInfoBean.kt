package com.elbevio.studentclaw.mine.model

import com.google.gson.annotations.SerializedName

/**
 * 单科信息
 */
data class SubjectInfoBean(
    /** 科目类型 */
    @SerializedName("subjectType") val subjectType: Int = 0,
    @SerializedName("subjectCode") val subjectCode: String = "",
    @SerializedName("subjectName") val subjectName: String = "",
    @SerializedName("currentGtpId") val currentGtpId: String = "",
    @SerializedName("currentGradeId") val currentGradeId: Int = 0,
    @SerializedName("currentTextbookType") val currentTextbookType: Int = 0,
    @SerializedName("currentTextbookName") val currentTextbookName: String = "",
    @SerializedName("currentTermCd") val currentTermCd: Int = 0,
    @SerializedName("currentTermName") val currentTermName: String = "",
    @SerializedName("currentIsNewVersion") val currentIsNewVersion: Int = 0,
)
