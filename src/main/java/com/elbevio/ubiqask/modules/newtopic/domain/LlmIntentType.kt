/*
 * Names the four backend intent codes, 1 to 4; intValue() exposes each case's code because the
 * field is private.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

/**
 * 后台的intentType转Enum类型
 */
enum class LlmIntentType(private val value: Int) {
    /**
     * 表示拒绝执行用户的请求
     */
    REJECT(0x01),

    /**
     * 讲解
     */
    EXPLAIN(0x02),

    /**
     * 无关
     */
    IRRELEVANT(0x03),

    /**
     * 用户存在讨论敏感话题的风险
     */
    USER_RISK(0x04);

    fun intValue(): Int = value
}
