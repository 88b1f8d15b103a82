package com.elbevio.ubiqask.modules.newtopic.domain

import java.io.Serializable

/**
 * 示意：
 *      题目：[9]加[〇]等于[9]
 *      部分：[〇+□=9]
 */
data class Draw(
    /**
     * 示意结果
     */
    var content: String?,
    /**
     * 结束索引
     */
    var endIndex: Int?,
    /**
     * [〇+□=9]的字符串
     */
    var section: String?,
    /**
     * 开始索引
     */
    var startIndex: Int?,
    /**
     * 1: 框
     * 2: 箭头
     */
    var type: Int?
) : Serializable
