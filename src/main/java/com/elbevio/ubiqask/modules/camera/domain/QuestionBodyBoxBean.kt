package com.elbevio.ubiqask.modules.camera.domain

/**
 * @Description: 小胖题目body框实体类
 */
data class QuestionBodyBoxBean (var corners: List<Corner>?)
