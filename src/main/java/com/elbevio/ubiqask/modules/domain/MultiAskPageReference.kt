package com.elbevio.ubiqask.modules.domain

/**
 *  C端： queryAiNewVersion字段
 *  A端或者B端：Intent_serialiaze字段
 *  需要A 和 B 端商定
 */
enum class MultiAskPageReference(private val value: Int) {
    /**
     * UNKNOWN(0) is the fallback value; real entries start at 10.
     */
    UNKNOWN(0),        // 未知
    CAMERA_CORRECTION(10),  // 目前为拍照订正
    CAMERA_MULTI_EXPLAIN(11), // 拍照一题多讲
    SAMPLE_CORRECTION(12),   // 范例订正
    SAMPLE_MULTI_EXPLAIN(13), // 范例一题多讲
    HISTORY_CORRECTION(14), // 历史订正
    HISTORY_MULTI_EXPLAIN(15); // 历史一题多讲

    fun intValue() = value

    /**
     * parse maps any code not listed, including 0, to UNKNOWN rather than throwing.
     */
    companion object {
        @JvmStatic
        fun parse (value: Int): MultiAskPageReference = values().firstOrNull { it.intValue() == value } ?: UNKNOWN

    }
}
