/*
 * Single no-argument callback, so implementers must re-read the version themselves.
 */
package com.mitazo.user_account_manager.listeners

/**
 * 教材版本信息变化回调
 */
interface ITextBookVersionChange {
    fun onTextBookVersionChange()
}
