/*
 * Holds one medal record; only the text fields and icon_series may be null, defaulting to null.
 */
package com.mitazo.user_account_manager.beans

/**
 * isSelected is the only var, and it is part of equals and hashCode.
 */
data class MedalModel(
        val id:Int,
        val medal_id:Int,
        val rank:Int,
        val name:String?=null,
        val medal_rule:String?=null,
        val icon:String?=null,
        val get_rate:Double,
        val desc:String?=null,
        val coin_stage_current:Int,
        val coin_stage_next:Int,
        val node_total:Int,
        val node_current:Int,
        val created_at:Long,
        val display:String?=null,
        var isSelected:Boolean=false,
        val icon_series:IconSeries?=null
)
