/*
 * Holds the server endpoint URLs, each built by appending a path to AppConfig.getAiDiaHost(). The
 * concatenation runs once, when the object is first accessed, so a later host change does not
 * reach these values. Apart from the two var fields, all are read-only full URLs.
 */
package com.elbevio.studentclaw.common

import com.evrirex.common.config.AppConfig

object ClawBusinessConfig {
    /**
     * OCR_BOX and IMAGE_CORRECT are var and can be reassigned at runtime; every other endpoint
     * here is fixed after initialization.
     */
    var OCR_BOX: String = AppConfig.getAiDiaHost() +  "/shrimp/ocr/box"
    var IMAGE_CORRECT: String =
        AppConfig.getAiDiaHost() + "/shrimp/image/v1/correct" // 图片批改
    val CHAT: String =
        AppConfig.getAiDiaHost() + "/shrimp/chat/stream"
    val COIN_BALANCE: String =
        AppConfig.getAiDiaHost() + "/shrimp/coin/balance"
    val ALI_AI_CONFIG: String =
        AppConfig.getAiDiaHost() + "/shrimp/aliyun/getToken"
    val NEW_APP_CONFIG: String =
        AppConfig.getAiDiaHost() + "/shrimp/public/config"
    val NEW_USER_GREETING: String =
        AppConfig.getAiDiaHost() + "/shrimp/public/greeting"


    /**
     * 用户信息
     */
    val USERINFO_GET: String = AppConfig.getAiDiaHost() + "/shrimp/mathat/user/info"

    /**
     * 今日任务
     */
    val PLAN_TASK_LIST: String = AppConfig.getAiDiaHost() + "/shrimp/interaction/minimized/list"

    /**
     * 课前预习
     */
    val REMINDER_TASK_LIST: String = AppConfig.getAiDiaHost() + "/shrimp/reminder-task/list"

    /**
     * 课前预习AI流式解答
     */
    val REMINDER_TASK_STREAM: String = AppConfig.getAiDiaHost() + "/shrimp/reminder-task/stream"

    /**
     * 课堂讲解 - 详情
     */
    val QUESTION_EXPLAIN_DETAIL: String = AppConfig.getAiDiaHost() + "/shrimp/question-explain/detail"


    /**
     * 取消弹窗
     */
    val MINIMIZED_CANCEL: String = AppConfig.getAiDiaHost() + "/shrimp/interaction/cancel"

    /**
     * 精准理答
     */
    val PRECISE_SOLUTION_STREAM: String = AppConfig.getAiDiaHost() + "/shrimp/precise/genSolutionStream"

    /**
     * 反馈
     */
    val FEEDBACK_SUBMIT: String = AppConfig.getAiDiaHost() + "/shrimp/feedback/home/quick-submit"
    val SEND_UP: String = AppConfig.getAiDiaHost() + "/shrimp/public/sendUp"


}
