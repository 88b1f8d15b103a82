/*
 * Holds the item-type codes that history adapters use to choose card layouts.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

/**
 * 历史记录卡片类型，消息/结尾
 */
class StudyRecordType {
    companion object {
        val TYPE_MESSAGE= 2

        val TYPE_END = 3
    }
}
