/*
 * Feedback categories, each mapped to the numeric type code it carries.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain

enum class FeedBack(val type:Int) {
    PS(1),
    SESSION(3),
    MESSAGE(2),
    /**
     * Codes are not unique: QUESTION_STEP and AI both use 7, and XIAOSI_MSG and XIAOSI_AI_MESSAGE
     * both use 14, so looking up a constant by its code can match more than one.
     */
    QUESTION_STEP(7),
    TIP_OFF(5),
    STEP(6),
    AI(7),//自动判断
    XIAOSI_MSG(14),
    XIAOZHI_MSG(18),
    XIAOSI_AI_MESSAGE(14),
    CALSSROOM_END_XIAOSI(13),
    CALSSROOM_END_XIAOZHI(17),
    TRAINING_STEP(15),

    TOPIC_CONFIRM_RIGHT_TOP(11),//题目确认页-小圆顶部标注-小思(科目确认页，分解提交页：图片有语音才传12，没有语音传11)
    XIAOZHI_RIGHT_TOP_ERROR(16),//错题详情页-小圆顶部标注-小智
    XIAOSI_RIGHT_TOP_ERROR(12),//题目确认页-小圆顶部标注-小思
    QURSTION_CONFIRM_APGE(19),//题目确认页
    WRONG_DETAIL_RIGHT(20),//错题详情页
}
