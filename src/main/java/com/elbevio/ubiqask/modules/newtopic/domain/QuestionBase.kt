/*
 * Describes one question: text, id and variant are fixed, while the record id and the availability
 * and entrance flags are mutable and defaulted.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

import java.io.Serializable

data class QuestionBase(
    val question: String,
    val questionId: String,
    val questionVariant: Int,
    // 真实Id
    var recordId: String? = null,
    var hasTitle: Boolean = false,
    // 是否可用
    var isUseful: Boolean = true,
    var isHasSmallVideo: Boolean = false,
    var isHasOneToOneEntrance: Boolean = false,
) : Serializable
