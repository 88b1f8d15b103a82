/*
 * Nine plain states, the same as VideoDotState plus NEED_LOGIN.
 */
package com.elbevio.ubiqask.modules.base

enum class PageDotState {
    IDLE, //空闲
    CONNECTING,//连接中
    CONNECTED,
    DISCONNECTING,//断开中
    DISCONNECTED,
    CALLING,
    DISABLE,
    NEED_LOGIN,
    JUMPING
}
