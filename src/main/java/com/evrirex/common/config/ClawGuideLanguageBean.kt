/*
 * Gson-mapped string lists under the nextList, prevList, againList and beginList keys.
 */
package com.evrirex.common.config

import com.google.gson.annotations.SerializedName

data class ClawGuideLanguageBean (
    @SerializedName("nextList") val nextList : List<String?>? = null,
    @SerializedName("prevList") val prevList : List<String?>? = null,
    @SerializedName("againList") val againList : List<String?>? = null,
    @SerializedName("beginList") val beginList : List<String?>? = null
)
