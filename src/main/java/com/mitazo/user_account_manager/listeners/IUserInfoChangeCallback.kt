/*
 * Single no-argument callback; it carries no user data to implementers.
 */
package com.mitazo.user_account_manager.listeners

/**
 *
 * 用户信息变状态更新
 * */
interface IUserInfoChangeCallback {
    fun onUserInfoChange()
}
