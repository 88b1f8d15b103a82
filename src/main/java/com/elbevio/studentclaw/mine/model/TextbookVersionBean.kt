package com.elbevio.studentclaw.mine.model

import com.google.gson.annotations.SerializedName

/**
 * 教材版本信息
 */
data class TextbookVersionBean(
    @SerializedName("versionCd") val versionCd: Int = 0,
    @SerializedName("versionName") val versionName: String = "",
    /** 是否为新版本 */
    @SerializedName("isNewVersion") val isNewVersion: Int = 0,
    @SerializedName("defaultTermCd") val defaultTermCd: Int = 0,
    @SerializedName("defaultTermName") val defaultTermName: String = "",
    @SerializedName("defaultGtpId") val defaultGtpId: String = "",
    @SerializedName("termList") val termList: List<TermBean> = emptyList(),
)
