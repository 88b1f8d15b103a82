/*
 * Summary text with a type code. Gson accepts either summarize or content as the key, and the
 * transient isSuccess stays out of JSON.
 */
package com.elbevio.ubiqask.modules.topic.domain

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SummarizeInfo : Serializable {
    @SerializedName(value = "summarize", alternate = ["content"])
    @JvmField
    var summarize: String? = null
    @JvmField
    var type: Int? = null

    @Transient
    @JvmField
    var isSuccess: Boolean? = null

    override fun toString(): String {
        return "SummarizeInfo(content=$summarize, type=$type, isSuccess=$isSuccess)"
    }

    companion object {
        /**
         * Known codes for type.
         */
        const val TYPE_SUMMARY_MAIN = 9 // 题情摘要
        const val TYPE_SUMMARY_ERROR = 10 // 错误摘要
    }
}
