/*
 * Holds one avatar item; the string fields default to empty and item_category defaults to zero.
 */
package com.mitazo.user_account_manager.beans

data class AvatarUnit(
    val item_id: String? = "",
    val skin_id: String? = "",
    val item_category: Int = 0,
    val resource_info: String? = ""
)
