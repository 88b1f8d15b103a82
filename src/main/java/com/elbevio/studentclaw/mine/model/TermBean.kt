package com.elbevio.studentclaw.mine.model

import com.google.gson.annotations.SerializedName

/**
 * 学期信息
 */
data class TermBean(
    @SerializedName("termCd") val termCd: Int = 0,
    @SerializedName("termName") val termName: String = "",
    @SerializedName("gtpId") val gtpId: String = "",
    @SerializedName("defaultSelected") val defaultSelected: Boolean = false,
)
