/*
 * Pairs a medal total with optional latest medal details, null by default.
 */
package com.mitazo.user_account_manager.beans

data class MedalInfo(
    val total: Int,
    val latest_medal_info: MedalModel? = null
)
