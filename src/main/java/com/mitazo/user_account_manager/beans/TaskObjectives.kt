/*
 * Holds one task objective; every field is nullable and has a default, so any may be omitted.
 */
package com.mitazo.user_account_manager.beans

/**
 * Only reward_status is mutable.
 */
data class TaskObjectives(
		var reward_status: Int? = 0,
		val aim_value: Int? = 0, //目標值
		val lottery_code: String? = null, //彩种
		val target_text: String? = null, //任务名称
		val reward_type: String? = null, //奖励类型
		val reward_num: Int? = 0, // 任务奖励
		val task_id: String? = null,
		val is_senior: Boolean? = false
)
