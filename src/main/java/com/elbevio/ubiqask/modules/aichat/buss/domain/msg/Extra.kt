/*
 * Pairs a non-null reason and status. toString prints both in one fixed line.
 */
package com.elbevio.ubiqask.modules.aichat.buss.domain.msg

data class Extra(
    val reason: String, val status: String
) {
    override fun toString(): String {
        return "Extra(reason=" + reason + ", status=" + status + ")"
    }
}
