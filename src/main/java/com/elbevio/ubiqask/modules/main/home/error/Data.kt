/*
 * Holds a single FilterList; as a data class it gets equals, hashCode, copy and toString.
 */
package com.elbevio.ubiqask.modules.main.home.error

data class Data(
    val filterList: FilterList
)
