/*
 * Wraps one page of knowledge point statistics and exposes its page count and current index
 * through LaPaging.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

data class KnowledgeDataBean(

    /**分页对象的数据*/
    val records: List<KnowledgePointBean>?,

    /**所求页数的索引*/
    val current: Int?,

    /**是否缺陷行*/
    val hitCount: Boolean?,

    /**是否查询到了总条数*/
    val searchCount: Boolean?,

    /**分页大小*/
    val size: Int?,

    /**总条数*/
    val total: Int?,

    /**总页数*/
    val pages: Int?,
) : LaPaging {
    /**
     * A missing page count is reported as 0.
     */
    override fun getPages(): Int {
        return pages ?: 0
    }

    /**
     * A missing current index falls back to 0.
     */
    override fun getCurrent(): Int {
        return current ?: 0
    }
}
