/*
 * Gson-mapped Aliyun settings holding a nested ASR config plus expireTime, appKey and token, each
 * null when the JSON omits it.
 */
package com.evrirex.common.config

import com.google.gson.annotations.SerializedName

data class ClawAliyunConfigBean (
    @SerializedName("asrConfig") val asrConfig : ClawAliyunAsrConfigBean? = null,
    @SerializedName("expireTime") val expireTime : Long? = null,
    @SerializedName("appKey") val appKey : String? = null,
    @SerializedName("token") val token : String? = null
)
