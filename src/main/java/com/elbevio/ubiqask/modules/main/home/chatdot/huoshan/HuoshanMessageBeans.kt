/*
 * Groups a list of HuoshanMessageBean entries under a single type string.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.huoshan

data class HuoshanMessageBeans(
    val data: List<HuoshanMessageBean>,
    val type: String
)
