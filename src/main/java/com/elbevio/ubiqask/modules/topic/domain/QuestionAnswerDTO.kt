/*
 * Holds one answer as Gson reads it: an ordered list of solution steps and the index of its
 * question, plus an expand flag kept only in memory. Each nested step has text fields and numeric
 * keys. Its two animation flags are also transient, so Gson skips them by default.
 */
package com.elbevio.ubiqask.modules.topic.domain

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class QuestionAnswerDTO : Serializable {

    @Transient
    @JvmField
    var isExpand: Boolean? = false
    @SerializedName("solution")
    @JvmField
    var solution: MutableList<SolutionStepDTO>? = null
    @JsonAdapter(LenientIntAdapter::class)
    @SerializedName("question")
    @JvmField
    var questionIndex: Int? = 0


    class SolutionStepDTO : Serializable {
        @Transient
        var isTipShow: Boolean = false // 是否显示添加标签动画
        @Transient
        var isTipSwitch: Boolean = false //动画开关

        @SerializedName("title")
        var title: String? = null
        @SerializedName("detail")
        @JvmField
        var detail: String? = null
        /**
         * Unlike msgNum, questionIndex and step, isLast has no LenientIntAdapter and uses Gson's
         * default int parsing.
         */
        @SerializedName("isLast")
        var isLast: Int = 0
        @JsonAdapter(LenientIntAdapter::class)
        @SerializedName("msgNum")
        @JvmField
        var msgNum: Int = 0
        @JsonAdapter(LenientIntAdapter::class)
        @SerializedName("question")
        @JvmField
        var questionIndex: Int = 0
        @SerializedName("script")
        @JvmField
        var script: String? = null
        @JsonAdapter(LenientIntAdapter::class)
        @SerializedName("step")
        @JvmField
        var step: Int = 0


    }

}
