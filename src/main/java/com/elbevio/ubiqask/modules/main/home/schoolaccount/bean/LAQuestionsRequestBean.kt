/*
 * Wraps one page of question records together with the paging counters that describe it.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

data class LAQuestionsRequestBean(
    val records: List<LAQuestionsBean>?,
    val current: Int?,//页码
    val hitCount: Boolean?,
    val searchCount: Boolean?,
    val size: Int?,//每页条数
    val total: Int?,//总条数
    val pages: Int?
) :LaPaging{
    /**
     * A missing page number or page count is reported as 0.
     */
    override fun getCurrent(): Int = current?:0
    override fun getPages(): Int = pages?:0
}
