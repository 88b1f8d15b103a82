/*
 * Lists the action names a DotMsg can carry. Each constant keeps its text form in value, and the
 * texts mix camelCase and snake_case, so any lookup by value must match exactly.
 */
package com.elbevio.ubiqask.modules.aichat.buss.domain.msg

enum class DotActionType(val value: String) {
    GUIDE("guide"),
    LOADING("loading"),
    PAGE_ROLLING("page_rolling"),
    REFRESH_SCREEN("refresh_screen"),
    DICTATING("dictating"),
    SWITCH_SCENE("swtichScene"),// 切换场景
    CLOSE_SCENE("closeScene"),// 关闭场景
    INTERACTION_END("interaction_end"),
    WAITING_FOR_SUBMISSION("waitting_for_submission"),// 等待提交
    REG_PASS("recognize"),//识别合格
    REG_REFUSE("refuseReg")//识别不合格
}
