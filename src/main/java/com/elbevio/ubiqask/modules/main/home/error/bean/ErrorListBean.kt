package com.elbevio.ubiqask.modules.main.home.error.bean

/**
 * 错题列表
 */
data class ErrorListBean(
        val list: MutableList<ErrorListItem>,
        val page: Int,
        val pageSize: Int,
        /**
         * 总数
         */
        val totalNum: Int,
        /**
         * 总页数
         */
        val totalPages: Int
)
