package com.elbevio.ubiqask.modules.base

/**
 * Unlike PageDotState, this has no CONNECTED or DISCONNECTED state.
 */
enum class InnerDotState {
    IDLE, //空闲
    CONNECTING,//连接中
    DISCONNECTING,//断开中
    CALLING
}
