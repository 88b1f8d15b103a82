/*
 * Lists the string values of the "type" field in stream events, plus the "*" wildcard and arrays
 * of types for subscribing to several at once. ClawChatPresenter looks up listeners by these
 * strings. Within it, NOT_WEB decides which events skip the line listener, and ALL is the wildcard
 * key. Groups overlap: INTELLIGENT_SUGGESTION and STUDENT_SUGGESTIONS are in both EXPLAIN1V1 and
 * EXPLAIN.
 */
package com.elbevio.studentclaw.common.model

/**
 * 流式数据类型定义
 */
object ClawStreamType {
    // ==================== 音频/消息类 ====================
    const val AUDIO = "audio"
    const val MESSAGE = "message"
    const val AUDIO_END = "audio_end"
    // ==================== 讲题会话类 ====================
    const val JIANGTI = "jiangti_session"
    /**
     * Listed in EXPLAIN1V1, so subscribing with that group also registers "session_id" as a type
     * key.
     */
    const val JIANGTI_SESSION_ID = "session_id"
    // ==================== 讲解指令类 ====================
    const val BOARD = "board"
    const val CIRCLE_ANNOTATION = "circle_annotation"
    const val TRANSITION = "transition"
    const val LEAD = "lead"

    // ==================== 工具/思考类 ====================
    const val THINKING = "thinking"
    const val TOOL_CALL = "tool_call"
    const val TOOL_RESULT = "tool_result"

    // ==================== 系统类 ====================
    const val SHOW_RESOURCE = "show_resource"
    const val DONE = "done"
    const val ERROR = "error"
    const val HEARTBEAT = "heartbeat"
    const val INTELLIGENT_SUGGESTION = "intelligent_suggestion"
    // === 学生建议（播报）
    const val STUDENT_SUGGESTIONS = "student_suggestions"
    // === 学生答案选项
    const val STUDENT_OPTIONS = "student_options"
    // ==================== 清单类 ====================
    const val CHECKLIST_INIT = "checklist_init"
    const val CHECKLIST_UPDATE = "checklist_update"
    const val CHECKLIST_COMPLETE = "checklist_complete"

    // ==================== 作业类 ====================
    const val HOMEWORK_ANALYSIS = "homework_analysis"
    const val HOMEWORK_CORRECTION = "homework_correction"
    const val LEARNING_STATUS = "learning_status"
    const val LEARNING_TASK = "learning_task"
    const val PRECISE_PRACTICE = "precise_practice"

    // ==================== 代理/倒计时类 ====================

    const val CLOCK = "clock"
    const val CRON = "cron"
    const val RISK = "risk"
    const val REWARD = "reward"

    // ==================== ALL 通配 ====================
    /** 监听所有类型 */
    const val ALL = "*"

    // ==================== Web 常用组合 ====================
    /** 常用类型组合 */
    object Group {
        /**
         * Same three values as NOT_WEB, but a separate array, so editing one does not change the
         * other.
         */
        val MEDIA = arrayOf(MESSAGE, AUDIO, AUDIO_END)
        /**
         * Meant to be spread into the vararg, e.g. subscribeStreamData(*Group.EXPLAIN1V1, listener
         * = l).
         */
        val EXPLAIN1V1 = arrayOf(MESSAGE, AUDIO, AUDIO_END, JIANGTI, JIANGTI_SESSION_ID, INTELLIGENT_SUGGESTION,
            STUDENT_SUGGESTIONS, STUDENT_OPTIONS)
        /** Web 层讲解类型 */
        val EXPLAIN = arrayOf(
            BOARD, CIRCLE_ANNOTATION, TRANSITION, LEAD,
            CHECKLIST_INIT, CHECKLIST_UPDATE, CHECKLIST_COMPLETE,INTELLIGENT_SUGGESTION, STUDENT_SUGGESTIONS, SHOW_RESOURCE
        )

        /** 工具/思考类 */
        val TOOL = arrayOf(THINKING, TOOL_CALL, TOOL_RESULT)

        /** 定时器类 */
        val TIMER = arrayOf(CLOCK, CRON)

        /** 清单类 */
        val CHECKLIST = arrayOf(CHECKLIST_INIT, CHECKLIST_UPDATE, CHECKLIST_COMPLETE)

        /** 作业类 */
        val HOMEWORK = arrayOf(
            HOMEWORK_ANALYSIS, HOMEWORK_CORRECTION, LEARNING_STATUS,
            LEARNING_TASK, PRECISE_PRACTICE
        )
        /**
         * dispatchStreamData does not forward these types to the line listener; type subscribers
         * and ALL still receive them.
         */
        val NOT_WEB = arrayOf(MESSAGE, AUDIO, AUDIO_END)
    }


}
