/*
 * Holds one selectable option: its title, id and whether it is currently chosen.
 */
package com.elbevio.ubiqask.modules.main.home.error.bean

data class AnswerConditionBean(var title: String, var id: Int, var isSelect: Boolean = false)
