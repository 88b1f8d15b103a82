/*
 * Lists the five teaching-screen states that QuestionTeachViewModel moves between.
 */
package com.elbevio.ubiqask.modules.aichat.buss.ui.main

/**
 * 问题讲解场景的状态
 */
enum class QuestionTeachState {
    IDLE,
    GUIDING,
    BOXING,
    LOADING,
    TEACHING
}
