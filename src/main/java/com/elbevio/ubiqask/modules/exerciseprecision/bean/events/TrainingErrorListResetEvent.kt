package com.elbevio.ubiqask.modules.exerciseprecision.bean.events

/**
 * 精准训练问答记录-对应问题的错误本数据更新消息
 */
class TrainingErrorListResetEvent(var questionId: String?) {
}
