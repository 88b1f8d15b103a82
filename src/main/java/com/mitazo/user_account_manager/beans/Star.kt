package com.mitazo.user_account_manager.beans

/**
 * 星星奖励
 */
data class Star(val amount: Long? = 0)
