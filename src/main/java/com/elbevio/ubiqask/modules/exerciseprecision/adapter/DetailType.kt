/*
 * Selects which kind of parameter a detail screen is opened with.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter

/**
 * 跳转不同的详情接受的参数类型
 */
enum class DetailType {
    KNOWLEDGE,
    EXAMINATION
}
