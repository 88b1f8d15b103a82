package com.elbevio.ubiqask.modules.topic.domain

/**
 * 解析答案（answer 字段的 JSON 数组）中的一项，与 [QuestionAnswerDTO] 同构
 */
typealias AnswerDTO = QuestionAnswerDTO
