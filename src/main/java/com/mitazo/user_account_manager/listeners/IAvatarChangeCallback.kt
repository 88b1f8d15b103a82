/*
 * Single no-argument callback, so implementers must fetch the new avatar themselves.
 */
package com.mitazo.user_account_manager.listeners

/**
 *
 * 头像变化回调
 * */
interface IAvatarChangeCallback {
    fun onAvatarInfoChange()
}
