package com.mitazo.user_account_manager.beans

/**
 * 玩家等级
 */
data class StarLevel(
		val level: Int? = 0,
		val currentAmount: Int? = 0,
		val nextLevelNeedAmount: Int? = 0)
