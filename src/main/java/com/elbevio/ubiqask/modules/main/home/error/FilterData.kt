/*
 * Response envelope: status code, Data payload, message, request id, timestamp.
 */
package com.elbevio.ubiqask.modules.main.home.error

data class FilterData(
        val code: Int,
        val data: Data,
        val message: String,
        val requestId: String,
        val timestamp: Long
)
