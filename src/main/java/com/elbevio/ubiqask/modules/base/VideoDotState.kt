/*
 * Eight plain states, the same as PageDotState without NEED_LOGIN.
 */
package com.elbevio.ubiqask.modules.base

enum class VideoDotState {
    IDLE, //空闲
    CONNECTING,//连接中
    CONNECTED,
    DISCONNECTING,//断开中
    DISCONNECTED,
    CALLING,
    DISABLE,
    JUMPING
}
