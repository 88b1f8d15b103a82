/*
 * Named filter group; name and values list may be null.
 */
package com.elbevio.ubiqask.modules.main.home.error

data class FilterList(
        val name: String?,
        val values: MutableList<Value>?
)
