/*
 * Single no-argument callback, so implementers must re-read state themselves.
 */
package com.mitazo.user_account_manager.listeners

/**
 * 领取记录或者活动状态发生改变
 */
interface IActivityEntranceChangeCallback {
    fun onActivityEntranceChange()
}
