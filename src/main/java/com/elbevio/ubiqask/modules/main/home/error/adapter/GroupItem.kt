package com.elbevio.ubiqask.modules.main.home.error.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 扩展列表的分组Item
 */
data class GroupItem(
    val type: Int,
    val groupName: String?,
    val content: String?,
    var isExpanded: Boolean = false,
    override val itemType: Int // 自定义的Item类型
) : MultiItemEntity
