/*
 * One filter option; children nests a further FilterList, and isSelect tracks local selection.
 */
package com.elbevio.ubiqask.modules.main.home.error

data class Value(
        val children: FilterList?,
        val name: String?,
        val paramKey: String?,
        val paramValue: String?,
        val showNextLevel: Boolean,
        var isSelect: Boolean = false  //该字段不是服务器返回，做本地选中逻辑用
)
