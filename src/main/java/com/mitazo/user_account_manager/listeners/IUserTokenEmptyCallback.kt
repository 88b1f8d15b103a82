/*
 * Single no-argument callback raised when the user's token is empty.
 */
package com.mitazo.user_account_manager.listeners

/**
 *
 * token空回调
 * */
interface IUserTokenEmptyCallback {
    fun onTokenEmpty()
}
