/*
 * Lists the assistant avatar's PAG animation states and maps speech status to them. The weight
 * field is compared by ClawAvatarPagSwitcher, so a one-shot action can run its full length before
 * lower-weight loops take over.
 */
package com.elbevio.studentclaw.main

import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus

/**
 * 数字人动画状态。
 * weight 为优先级：低于当前动画优先级的切换会被暂存为 pending。
 * repeatCount 为 0 表示无限循环。
 */
enum class AvatarPagState(val pagPath: String, val repeatCount: Int, val weight: Int, val value: String) {
    // 闲置呼吸
    IDLE("pag/claw_statue_breathe.pag", 0, 1, "idle"),

    // 打招呼
    GREET("pag/claw_action_greet.pag", 1, 2, "打招呼"),

    // 定时器
    ENTRANCE("pag/claw_action_timer.pag", 1, 99, "定时器"),

    // 答题正确
    RIGHT("pag/claw_action_right.pag", 1, 2, "答题正确-拍手"),

    // 没积分（哈欠/挠头）
    YAWNING("pag/claw_action_yawning.pag", 1, 2, "没积分-打哈欠"),
    /**
     * Both no-points reactions share weight 2, so neither can block the other; the caller chooses
     * which one to play.
     */
    SCRATCH("pag/claw_action_scratch.pag", 1, 2, "没积分-挠头"),

    // 看试卷思考
    THINKING_TEST_PAPER("pag/claw_action_thinking.pag", 1, 2, "看试卷-思考"),

    // 模型思考
    THINKING("pag/claw_statue_thinking_happy.pag", 0, 1, "模型思考"),

    // 说话
    SPEAK("pag/claw_statue_speak.pag", 0, 1, "说话"),

    // 翻书/写字
    BROWE("pag/claw_action_browse.pag", 1, 2, "翻书"),
    /**
     * Shares weight 2 with the other one-shot actions, so any of them can interrupt it.
     */
    WRITE("pag/claw_profile_bmp.pag", 1, 2, "剪贴板上写字"),
}

/**
 * 根据 SimpleSpeakStatus 状态，映射到对应的数字人动效状态：
 * - THINKING -> AvatarPagState.THINKING
 * - SPEAKING -> AvatarPagState.SPEAK
 * - LOCAL_SPEAKING/IDLE/NORMAL -> AvatarPagState.IDLE
 * - 其他（含 null） -> null
 */
fun mapSpeakStatusToAvatarPagState(simpleSpeakStatus: SimpleSpeakStatus?): AvatarPagState? {
    // A null status or any unlisted status returns null, so callers must treat null as "keep the
    // current animation".
    return when (simpleSpeakStatus) {
        SimpleSpeakStatus.THINKING -> AvatarPagState.THINKING
        SimpleSpeakStatus.SPEAKING -> AvatarPagState.SPEAK
        // LOCAL_SPEAKING falls back to the idle breathing loop rather than SPEAK.
        SimpleSpeakStatus.LOCAL_SPEAKING, SimpleSpeakStatus.IDLE -> {
            AvatarPagState.IDLE
        }
        SimpleSpeakStatus.NORMAL -> AvatarPagState.IDLE
        else -> null
    }
}
