/*
 * Supplies OS version, device serial and optional attributes, null by default.
 */
package com.garrora.znxx.log

interface ILogConfig {
    fun provideAttribute(): Map<String, Any>? = null

    fun getOSVersion(): String

    fun getDeviceSN(): String
}
