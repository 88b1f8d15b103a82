/*
 * Gson-mapped holder for the asrUrl and asrAppKey JSON fields, each null when absent.
 */
package com.evrirex.common.config

import com.google.gson.annotations.SerializedName

data class ClawAliyunAsrConfigBean (
    @SerializedName("asrUrl") val asrUrl : String? = null,
    @SerializedName("asrAppKey") val asrAppKey : String? = null
)
