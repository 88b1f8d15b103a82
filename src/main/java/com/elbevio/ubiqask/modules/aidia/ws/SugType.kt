package com.elbevio.ubiqask.modules.aidia.ws

// 定义信息的类型
enum class SugType(val value: String) {
    NEXT("next"), // 下一题
    RETAKE("retake"), // 重新拍照
    FINISH("finish"), // 完成所有提交
    ENTER("enter"), // 进入某页面
    EXIT("exit"), // 退出某页面
    /**
     * Only these values exist here; the take message in WsDataHelper sends the literal "take",
     * which has no entry in this enum.
     */
    PING("ping") // sug_type为ping时是心跳包
}
