/*
 * Gson-mapped port, land and ink device entries; ink is one string, the others are string lists,
 * all nullable.
 */
package com.evrirex.common.config

import com.google.gson.annotations.SerializedName

data class ClawScreenAdapterBean(
    @SerializedName("portDevicesList")
    val portDevicesList: List<String>? = null,
    @SerializedName("landDevicesList")
    val landDevicesList: List<String>? = null,
    @SerializedName("inkDevicesList")
    val inkDevicesList: String? = null
)
