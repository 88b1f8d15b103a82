package com.elbevio.ubiqask.modules.camera.domain

/**
 * 题目主体框的一个角点
 */
data class Corner(val x: Float, val y: Float)
