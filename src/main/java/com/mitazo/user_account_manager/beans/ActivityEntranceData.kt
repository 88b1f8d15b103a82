/*
 * Holds one entrance's text fields, each defaulting to null, plus a required has_task flag.
 */
package com.mitazo.user_account_manager.beans

data class ActivityEntranceData(
    val goto_id: String? = null,
    val index: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val jump_url: String? = null,
    val has_task: Boolean
) {
}
