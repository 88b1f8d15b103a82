/*
 * Holds one tab's text plus a changeable selected flag.
 */
package com.elbevio.ubiqask.modules.main.widget

data class ViewPagerTab(val content: String, var isSelected: Boolean = false)
