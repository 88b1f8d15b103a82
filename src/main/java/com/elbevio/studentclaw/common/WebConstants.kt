/*
 * Holds web page URLs and the key names for page parameters. Each URL is
 * WebDomainUtils.getWebHost() followed directly by a path with no leading slash, computed once
 * when the object is first accessed.
 */
package com.elbevio.studentclaw.common

import com.evrirex.common.aidia.WebDomainUtils

object WebConstants {
    val H5_BLACKBOARD_URL: String = WebDomainUtils.getWebHost() + "claw-pad/blackboard/v1" //黑板

    val H5_WORK_CORRECTION: String = WebDomainUtils.getWebHost() + "claw-pad/correction/v1" // 作业批改

    val H5_WORK_ANALYSIS: String = WebDomainUtils.getWebHost() + "claw-pad/analysis/v1" // 点评页面

    val H5_EXPLAIN_QUESTION: String= WebDomainUtils.getWebHost() + "claw-pad/explain-question/v1" // 趣讲题

    val H5_WALLET: String = WebDomainUtils.getWebHost() + "claw-pad/wallet/v1" //钱包

    val H5_PAYMENT: String= WebDomainUtils.getWebHost() + "claw-pad/payment/v1" //付款页面

    val H5_SKILL: String = WebDomainUtils.getWebHost() + "claw-pad/skills/v1" //广场

    /**
     * Unlike the URLs, these keys are compile-time constants that do not depend on the host.
     */
    const val DATA_URL: String = "url"
    const val PARAM_WITH_CLOSE: String = "withClose"
    const val PARAM_WIDTH: String = "width"
    const val PARAM_HEIGHT: String = "height"
    const val PARAM_BG: String = "bg"
}
