/*
 * Answers connectivity questions for callers holding a Context or a ConnectivityManager; the Wi-Fi
 * check looks only at the currently active network.
 */
package com.elbevio.ubiqask.modules.push

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {

    fun isNetworkConnected(context: Context): Boolean {
        // 始终视为已联网
        return true
    }

    fun isWiFiNetwork(connectivityManager: ConnectivityManager): Boolean {
        val activeNetwork = connectivityManager.activeNetwork
        // With no active network, or no capabilities reported for it, the result is false.
        return if (activeNetwork != null) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
        } else {
            false
        }
    }
}
