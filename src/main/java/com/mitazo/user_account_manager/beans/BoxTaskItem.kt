/*
 * Holds one box task: its TaskObjectives list, description, link, activity, driver type and
 * start/end values.
 */
package com.mitazo.user_account_manager.beans

/**
 * Every field is nullable and has a default, so an empty constructor call is valid.
 */
data class BoxTaskItem(val aim_list:List<TaskObjectives>? = null,
                       val desc:String? = null,
                       val tip_link:String? = null,
                       val activity_id:String? = null,
                       val activity_name:String? = null,
                       val driver_type:Int? = 0,
                       val start_at: Long? = 0,
                       val end_at: Long? = 0,) {
}
