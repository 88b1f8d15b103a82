/*
 * Callback receiving a clicked item's position and its text.
 */
package com.elbevio.ubiqask.modules.main.widget

/**
 * 条目点击事件
 */
interface TitleItemClickListener {
    fun onItemClick(position : Int , content : String)
}
