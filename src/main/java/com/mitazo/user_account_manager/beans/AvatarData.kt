/*
 * Pairs avatar_url and avatar_id, both defaulting to empty strings, with an optional AvatarUnit
 * list.
 */
package com.mitazo.user_account_manager.beans

data class AvatarData (
    val avatar_url: String? = "",
    val item_list: List<AvatarUnit>? = null,
    val avatar_id: String? = ""
)
