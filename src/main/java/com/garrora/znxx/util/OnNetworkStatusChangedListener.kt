/*
 * Callback pair a listener implements to hear network connect and disconnect events.
 */
package com.garrora.znxx.util

interface OnNetworkStatusChangedListener {

    /**
     * 手机网络连接了
     */
    fun onConnected(networkType: NetworkUtils.NetworkType)

    /**
     * 手机网络断开了
     */
    fun onDisconnected()
}
