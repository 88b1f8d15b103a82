/*
 * Event object carrying the conversation info of a newly created session.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.bean.events

import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo

/**
 * 创建会话成功
 */
class SessionCreatedAfterTrainingEvent {
    var convInfo: AskSimpleConvInfo? = null
}
