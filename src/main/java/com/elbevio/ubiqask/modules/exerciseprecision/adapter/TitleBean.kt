/*
 * Pairs an integer id with a display title string.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter

data class TitleBean(val id: Int, val title: String)
