/*
 * Models one message whose fields are all nullable and default to null; MultiItemEntity lets a
 * list adapter pick a layout from itemType.
 */
package com.elbevio.ubiqask.modules.main.home.message.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * @description 消息
 */

data class Message(
        //消息ID
        val fbId: String? = null,
        //任务完成时间
        val processedAt: String? = null,
        val processedDetail: String? = null,
        //阅读状态
        val readStatus: Int? = null,
        //标题
        val title: String? = null,
        //类型
        val type: Int? = null
) : MultiItemEntity, Serializable {

    /**
     * Marked transient, so Java serialization skips it; a deserialized copy reads 0, which equals
     * ANSWER_DEFAULT.
     */
    @Transient
    override var itemType: Int = ANSWER_DEFAULT

    companion object {
        val TYPE_MESSAGE = 0
        val TYPE_END = 1

        val ANSWER_DEFAULT = 0
        val ANSWER_CORRECT = 1
        val ANSWER_WRONG = 2
    }
}
