/*
 * Names the request commands and the JSON field keys that ShareDataClient puts into its payloads
 * for the shared-data service.
 */
package com.garrora.znxx.service.data

object IDataConstant {
    const val getInt = "getInt"
    const val getString = "getString"
    const val putInt = "putInt"
    const val putString = "putString"
    const val isContains = "get_isContains"
    const val notify = "notify"
    const val remove = "put_remove"

    const val data_value = "data"
    const val data_key = "key"
    const val data_path = "id"
}
