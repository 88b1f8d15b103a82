/*
 * Serializable holder for a streamed summary, whose text Gson fills from either a "summarize" or a
 * "content" key.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BoardSummarizeInfo : Serializable {
    var streamStr: String? = null
    var isComplete: Boolean = false

    /**
     * Transient, so Gson and Java serialization both skip it; it stays null until code sets it.
     */
    @JvmField
    @Transient
    var isSuccess: Boolean? = null

    @JvmField
    @SerializedName(value = "summarize", alternate = ["content"])
    var summarize: String = ""

    /**
     * Leaves out streamStr and isComplete.
     */
    override fun toString(): String {
        return "SummarizeInfo(content=$summarize, isSuccess=$isSuccess)"
    }
}
