/*
 * Callback for a click on a child inside a nested list row.
 */
package com.elbevio.ubiqask.modules.main.home.study.adapter

interface OnGroupItemChildClickListener {
    fun OnItemChildClickListener(itemPosition: Int, position: Int)
}
