/*
 * Tag categories with codes 0 to 5. NONE is 0, and codes come from intValue().
 */
package com.elbevio.ubiqask.modules.topic.domain

/**
 * 1小节，2步骤，3答疑，4相关提问,
 */
enum class AskTagType(private val value: Int) {

    NONE(0),
    KNOWLEDGE(1),
    STEP_REF(2),
    USER_REF(3),
    RECOMMEND_MESSAGE(4),
    RECOMMEND_VIDEO(5);

    fun intValue():Int{
        return value
    }

}
