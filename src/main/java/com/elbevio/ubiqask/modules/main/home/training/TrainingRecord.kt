/*
 * Holds one answered training question with its correct answer, result and selection flags, and is
 * Serializable so it can be passed whole; as a MultiItemEntity, its itemType picks the adapter row
 * layout.
 */
package com.elbevio.ubiqask.modules.main.home.training

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class TrainingRecord(
    var answer: String? = null,
    var correctAnswer: String? = null,
    var createTime: Long? = null,
    var createdAt: String? = null,
    var id: Int? = null,
    var isCorrect: Int? = null,
    var question: String? = null,
    var questionId: String? = null,
    var recordId: String? = null,
    var userId: String? = null,
    var needSelect:Boolean?=false,
    var isSelected:Boolean?=false,
    var sourceType:Int?=TrainingRecord.ANSWER_DEFAULT,
    var stepId:String?=null

) : MultiItemEntity, Serializable
{
    // Adapter view type; not serialized and not part of equals/hashCode
    @Transient
    override var itemType: Int = ANSWER_DEFAULT

    // The TYPE_ and ANSWER_ values overlap, so 0 means both TYPE_MESSAGE and ANSWER_DEFAULT, and 1
    // means both TYPE_END and ANSWER_CORRECT.
    companion object {
        val TYPE_MESSAGE = 0
        val TYPE_END = 1
        val ANSWER_DEFAULT = 0
        val ANSWER_CORRECT = 1
        val ANSWER_WRONG = 2
        val ANSWER_HALF = 3
    }
}
